/*
 * Stores per-tenant delivery statistics. Date-range queries for one tenant return rows or sums
 * grouped by channel type, and there is an insert, a batch insert and an update. Unlike
 * TenantDataStatisticsDeliveryMapper, these queries take no record type.
 */
package oms.com.base.server.dao.mapper.statistics;

import java.util.List;

import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantDelivery;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoiDelivery;
import oms.com.base.server.common.vo.statistics.tenant.TenantDataStatisticsRecordDeliveryVo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantDataStatisticsTenantDeliveryMapper {

    List<TenantDataStatisticsRecordDeliveryVo> getByTenantIdAndDateList(@Param("tenantId")Long tenantId,
            @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    List<TenantDataStatisticsRecordDeliveryVo> getByTenantIdAndDateGroupChannelTypeSumList(@Param("tenantId")Long tenantId,
            @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    int insert(TenantDataStatisticsTenantDelivery tenantDataStatisticsTenantDelivery);

    /**
     * Takes TenantDataStatisticsTenantPoiDelivery items, not the
     * TenantDataStatisticsTenantDelivery type that insert and update use.
     */
    int batchInsert(List<TenantDataStatisticsTenantPoiDelivery> tenantDataStatisticsTenantDeliveryList);

    int update(TenantDataStatisticsTenantDelivery tenantDataStatisticsTenantDelivery);
}
