/*
 * Holds order statistics selected by record type. One query lists per-poi rows for a record type,
 * and two per-tenant date-range queries return either rows or sums grouped by channel type, as the
 * name says. The single insert and update take TenantDataStatisticsOrder. The batch insert and
 * batch update take lists of TenantDataStatisticsTenantPoiOrder, the same type getByRecordType
 * returns.
 */
package oms.com.base.server.dao.mapper.statistics;

import java.util.List;

import oms.com.base.server.common.model.statistics.TenantDataStatisticsOrder;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoiOrder;
import oms.com.base.server.common.vo.statistics.tenant.TenantDataStatisticsRecordOrderVo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantDataStatisticsOrderMapper {

    List<TenantDataStatisticsTenantPoiOrder> getByRecordType(@Param("recordType") Integer recordType);

    /**
     * The Java parameter RecordType is bound under the name recordType, and that name is the one
     * the SQL uses.
     */
    List<TenantDataStatisticsRecordOrderVo> getByTenantIdAndDateList(@Param("tenantId")Long tenantId,
            @Param("recordType") Integer RecordType,
            @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    /**
     * Takes the same arguments as getByTenantIdAndDateList but returns grouped sums instead of
     * individual rows.
     */
    List<TenantDataStatisticsRecordOrderVo> getByTenantIdAndDateGroupChannelTypeSumList(@Param("tenantId")Long tenantId,
            @Param("recordType") Integer RecordType,
            @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    int insert(TenantDataStatisticsOrder tenantDataStatisticsOrder);

    /**
     * Takes per-poi order items, not the TenantDataStatisticsOrder type that insert and update
     * use.
     */
    int batchInsert(List<TenantDataStatisticsTenantPoiOrder> tenantDataStatisticsOrderList);

    int update(TenantDataStatisticsOrder TenantDataStatisticsOrder);

    int updateBatch(List<TenantDataStatisticsTenantPoiOrder> tenantDataStatisticsOrderList);
}
