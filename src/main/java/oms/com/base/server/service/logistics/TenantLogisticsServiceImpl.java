/*
 * Builds one tenant's logistics summary from two mapper queries: merchant name and id come from
 * the tenant record, and the channel list comes from the tenant's channel records that have
 * logistics status "1".
 */
package oms.com.base.server.service.logistics;

import java.util.List;
import java.util.stream.Collectors;

import oms.com.base.server.common.dto.logistics.TenantLogisticsInfoDto;
import oms.com.base.server.common.service.logistics.TenantLogisticsService;
import oms.com.base.server.dao.mapper.logistics.BaseLogisticsChannelMapper;
import oms.com.base.server.dao.mapper.logistics.BaseLogisticsTenantMapper;
import oms.com.base.server.entity.logistics.BaseLogisticsChannel;
import oms.com.base.server.entity.logistics.BaseLogisticsTenant;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@DubboService
@Service
public class TenantLogisticsServiceImpl implements TenantLogisticsService {
    private static final Logger log = LoggerFactory.getLogger(TenantLogisticsServiceImpl.class);

    @Autowired
    private BaseLogisticsChannelMapper baseLogisticsChannelMapper;
    @Autowired
    private BaseLogisticsTenantMapper baseLogisticsTenantMapper;

    @Override
    public TenantLogisticsInfoDto getLogisticsInfo(Long tenantId){
        // The DTO is always returned; when no data exists, its fields are simply left unset.
        TenantLogisticsInfoDto tenantLogisticsInfoDto = new TenantLogisticsInfoDto();
        // The DAO query receives "1" as a second argument, and its meaning is defined in the
        // mapper.
        List<BaseLogisticsChannel> channelList = baseLogisticsChannelMapper.selectListByTenantId(tenantId, "1");
        BaseLogisticsTenant baseLogisticsTenant = baseLogisticsTenantMapper.selectOneByTenantId(tenantId);
        // Without a tenant record, the merchant fields stay unset and no error is raised.
        if( baseLogisticsTenant != null){
            tenantLogisticsInfoDto.setMerchantName(baseLogisticsTenant.getMerchantName());
            tenantLogisticsInfoDto.setMerchantId(baseLogisticsTenant.getMerchantId());
        }
        if(!CollectionUtils.isEmpty(channelList)){
            // Filters again on logisticsStatus "1". A record with a null status throws
            // NullPointerException, because equals is called on the status itself.
            tenantLogisticsInfoDto.setChannelType(channelList.stream().filter(e -> e.getLogisticsStatus().equals("1")).map(BaseLogisticsChannel::getChannel).collect(Collectors.toList()));
        }
        return tenantLogisticsInfoDto;
    }
}
