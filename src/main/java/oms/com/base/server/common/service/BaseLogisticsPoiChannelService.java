/*
 * Reads LogisticsPoiChannelVo records for a tenant, either as a list or grouped in a String-keyed
 * map for a date string, and inserts one from a poi id and a type string.
 */
package oms.com.base.server.common.service;

import java.util.List;
import java.util.Map;
import oms.com.base.server.common.vo.statistics.tenant.LogisticsPoiChannelVo;

public interface BaseLogisticsPoiChannelService {

    Map<String, List<LogisticsPoiChannelVo>> getLogisticsByDateGroupTenantIdAndPoiStatisticsMap(Long tenantId, String now);
    List<LogisticsPoiChannelVo> getByTenantIdList(Long tenantId);
    void insert(Long poiId,String type);
}
