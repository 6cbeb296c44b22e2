/*
 * Stores per-poi delivery statistics: one date-range query for a tenant, plus an insert, a batch
 * insert and an update. Every method uses TenantDataStatisticsTenantPoiDelivery.
 */
package oms.com.base.server.dao.mapper.statistics;

import java.util.List;

import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoiDelivery;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantDataStatisticsTenantPoiDeliveryMapper {

    /**
     * Returns the per-poi rows for the tenant and range; no grouped-sum variant exists in this
     * mapper.
     */
    List<TenantDataStatisticsTenantPoiDelivery> getByTenantIdAndDateList(@Param("tenantId")Long tenantId,
            @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    int insert(TenantDataStatisticsTenantPoiDelivery tenantDataStatisticsTenantPoiDelivery);

    /**
     * The list items are the same type that the batch methods of the delivery and tenant delivery
     * mappers accept.
     */
    int batchInsert(List<TenantDataStatisticsTenantPoiDelivery> tenantDataStatisticsTenantPoiDeliveryList);

    int update(TenantDataStatisticsTenantPoiDelivery tenantDataStatisticsTenantPoiDelivery);

}
