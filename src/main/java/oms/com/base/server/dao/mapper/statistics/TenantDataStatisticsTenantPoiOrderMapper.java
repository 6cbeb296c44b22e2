/*
 * Stores per-poi order statistics: a date-range detail query for one tenant, plus an insert, a
 * batch insert and an update, all on TenantDataStatisticsTenantPoiOrder.
 */
package oms.com.base.server.dao.mapper.statistics;

import java.util.List;

import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoiOrder;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantDataStatisticsTenantPoiOrderMapper {

    /**
     * Returns the per-poi rows themselves for the tenant and range, with no grouped sum.
     */
    List<TenantDataStatisticsTenantPoiOrder> getByTenantIdAndDateDetailList(@Param("tenantId")Long tenantId,
            @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    int insert(TenantDataStatisticsTenantPoiOrder tenantDataStatisticsTenantPoiOrder);

    /**
     * The list items are the same type that the order and tenant order mappers accept in their
     * batch methods.
     */
    int batchInsert(List<TenantDataStatisticsTenantPoiOrder> tenantDataStatisticsTenantPoiOrderList);

    int update(TenantDataStatisticsTenantPoiOrder tenantDataStatisticsTenantPoiOrder);

}
