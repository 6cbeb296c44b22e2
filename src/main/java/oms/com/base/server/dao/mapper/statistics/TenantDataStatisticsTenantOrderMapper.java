/*
 * Stores per-tenant order statistics. Two date-range queries for one tenant return rows or sums
 * grouped by channel type, and there is an insert, a batch insert and an update.
 */
package oms.com.base.server.dao.mapper.statistics;

import java.util.List;

import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantOrder;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoiOrder;
import oms.com.base.server.common.vo.statistics.tenant.TenantDataStatisticsRecordOrderVo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantDataStatisticsTenantOrderMapper {

    List<TenantDataStatisticsRecordOrderVo> getByTenantIdAndDateList(@Param("tenantId")Long tenantId,
            @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    /**
     * Takes the same arguments as getByTenantIdAndDateList but returns grouped sums instead of
     * individual rows.
     */
    List<TenantDataStatisticsRecordOrderVo> getByTenantIdAndDateGroupChannelTypeSumList(@Param("tenantId")Long tenantId,
            @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    int insert(TenantDataStatisticsTenantOrder tenantDataStatisticsTenantOrder);

    /**
     * Takes TenantDataStatisticsTenantPoiOrder items, not the TenantDataStatisticsTenantOrder type
     * that insert and update use.
     */
    int batchInsert(List<TenantDataStatisticsTenantPoiOrder> tenantDataStatisticsTenantOrderList);

    int update(TenantDataStatisticsTenantOrder tenantDataStatisticsTenantOrder);

}
