/*
 * Reads and writes TenantChannel records by id, by tenant, by tenant and channel, by admin user or
 * by date string, with paging and a bulk status update from MerchantChannelDto values.
 */
package oms.com.base.server.common.service;

import java.util.List;
import java.util.Map;
import oms.com.base.server.common.dto.MerchantChannelDto;
import oms.com.base.server.common.model.TenantChannel;

public interface BaseTenantChannelService {

    TenantChannel save(TenantChannel t);
    TenantChannel getById(Long id);
    List<TenantChannel> getList(Integer pageIndex, Integer size);
    Integer getCount();
    List<TenantChannel> getBytenantIdList(Long tenantId);
    /**
     * Tenant id comes first as a Long, and the channel id second as an Integer.
     */
    TenantChannel getByChannelIdAndTenantId(Long tenantId,Integer channelId);
    List<TenantChannel> getListByChannelIdsAndChannelParam(String channelIds);
    List<TenantChannel> getByAdminUserId(Long adminUserId, Long tenantId);
    int updateTenantChannelStatus(List<MerchantChannelDto> merchantChannelDtos);
    List<TenantChannel> getTenantChannelByTenantIdAndNowList(Long tenantId, String now);
    /**
     * Takes the same tenant id and date string as the list variant above, but returns the results
     * grouped under Long keys.
     */
    Map<Long, List<TenantChannel>> getTenantChannelByTenantIdAndNowMap(Long tenantId, String now);
    List<TenantChannel> getTenantChannelByTenantIdList(Long tenantId);
}
