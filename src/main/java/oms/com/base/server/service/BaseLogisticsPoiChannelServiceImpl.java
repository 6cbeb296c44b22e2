/*
 * Reads logistics channel rows for a tenant and groups them into a map keyed by tenant, shop and
 * logistics type. The key strings come from TenantDataStatisticsService.formatLogKey. It also
 * creates a new channel row for a POI with fixed defaults and a freshly generated view id.
 */
package oms.com.base.server.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import oms.com.base.server.common.model.Poi;
import oms.com.base.server.common.service.BaseLogisticsPoiChannelService;
import oms.com.base.server.common.service.BasePoiService;
import oms.com.base.server.common.service.statistics.TenantDataStatisticsService;
import oms.com.base.server.common.utils.UniqueKeyGenerator;
import oms.com.base.server.common.vo.statistics.tenant.LogisticsPoiChannelVo;
import oms.com.base.server.dao.mapper.logistics.BaseLogisticsPoiChannelDao;
import oms.com.base.server.entity.logistics.BaseLogisticsPoiChannel;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 门店物流信息 服务方法
 */
@DubboService
@Service
public class BaseLogisticsPoiChannelServiceImpl implements BaseLogisticsPoiChannelService {
    @Autowired
    private BaseLogisticsPoiChannelDao baseLogisticsPoiChannelDao;
    @Autowired
    private TenantDataStatisticsService tenantDataStatisticsService;
    @Autowired
    private BasePoiService basePoiService;

    /**
     * 按商户、门店、物流类型分组获取门店物流渠道
     */
    @Override
    public Map<String, List<LogisticsPoiChannelVo>> getLogisticsByDateGroupTenantIdAndPoiStatisticsMap(Long tenantId, String now) {
        // An empty map is returned both when the DAO finds nothing and when every row is filtered
        // out.
        Map<String, List<LogisticsPoiChannelVo>> resultMap = new HashMap<>();
        List<LogisticsPoiChannelVo> list = baseLogisticsPoiChannelDao.getByTenantIdsAndChannelType(tenantId,now);
        if (CollectionUtils.isEmpty(list)) {
            return resultMap;
        }
        //排除空的 数据
        list = list.stream().filter(i -> {
            if (Objects.isNull(i.getTenantId()) || Objects.isNull(i.getPoiId()))
                return false;
            return true;
        }).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(list)) {
            return resultMap;
        }
        // Rows sharing tenant, POI and logistics type land in the same list under one key.
        resultMap = list.stream().collect(Collectors.groupingBy(item -> tenantDataStatisticsService.formatLogKey(item.getTenantId(), item.getPoiId(), item.getLogisticsType())));
        return resultMap;
    }

    @Override
    public List<LogisticsPoiChannelVo> getByTenantIdList(Long tenantId) {
        return baseLogisticsPoiChannelDao.getByTenantIdList(tenantId);
    }
    @Override
    public void insert(Long poiId,String type) {
        // The stored poiId is the POI's view id rather than its numeric id, and the tenant is
        // taken from the POI record.
        Poi poi = basePoiService.getById(poiId);
        BaseLogisticsPoiChannel poiChannel = new BaseLogisticsPoiChannel();
        poiChannel.setPoiId(poi.getViewId());
        poiChannel.setTenantId(poi.getTenantId());
        poiChannel.setViewId(UniqueKeyGenerator.generateViewId());
        //默认启用
        poiChannel.setStatus((byte)(1));
        // Fixed initial values: status 1, logistics status "3" and logistics type "TC"; only the
        // channel type varies by caller.
        poiChannel.setLogisticsStatus("3");
        poiChannel.setChannelType(type);
        poiChannel.setLogisticsType("TC");
        baseLogisticsPoiChannelDao.insertSelective(poiChannel);
    }
}
