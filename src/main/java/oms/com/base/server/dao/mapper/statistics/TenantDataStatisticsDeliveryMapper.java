/*
 * Holds delivery statistics selected by record type. One query lists per-poi rows for a record
 * type, and two per-tenant date-range queries return either rows or sums grouped by channel type,
 * as the name says. The single insert and update take TenantDataStatisticsDelivery. The batch
 * insert and batch update take lists of TenantDataStatisticsTenantPoiDelivery, the same type
 * getByRecordType returns.
 */
package oms.com.base.server.dao.mapper.statistics;

import java.util.List;

import oms.com.base.server.common.model.statistics.TenantDataStatisticsDelivery;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoiDelivery;
import oms.com.base.server.common.vo.statistics.tenant.TenantDataStatisticsRecordDeliveryVo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantDataStatisticsDeliveryMapper {

    List<TenantDataStatisticsTenantPoiDelivery> getByRecordType(@Param("recordType") Integer recordType);

    /**
     * The Java parameter RecordType is bound under the name recordType, and that name is the one
     * the SQL uses.
     */
    List<TenantDataStatisticsRecordDeliveryVo> getByTenantIdAndDateList(@Param("tenantId")Long tenantId,
            @Param("recordType") Integer RecordType,
            @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    /**
     * Takes the same arguments as getByTenantIdAndDateList but returns grouped sums instead of
     * individual rows.
     */
    List<TenantDataStatisticsRecordDeliveryVo> getByTenantIdAndDateGroupChannelTypeSumList(@Param("tenantId")Long tenantId,
            @Param("recordType") Integer RecordType,
            @Param("startDate") String startDate,
            @Param("endDate") String endDate);


    int insert(TenantDataStatisticsDelivery record);

    int batchInsert(List<TenantDataStatisticsTenantPoiDelivery> records);

    int update(TenantDataStatisticsDelivery record);

    int updateBatch(List<TenantDataStatisticsTenantPoiDelivery> records);

}
