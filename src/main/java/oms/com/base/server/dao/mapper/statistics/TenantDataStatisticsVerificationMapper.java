/*
 * Holds verification statistics selected by record type. One query lists per-poi rows for a record
 * type, and two per-tenant date-range queries return either rows or sums grouped by channel type,
 * as the name says. The single insert and update take TenantDataStatisticsVerification. The batch
 * insert and batch update take lists of TenantDataStatisticsTenantPoiVerification, the same type
 * getByRecordType returns.
 */
package oms.com.base.server.dao.mapper.statistics;

import java.util.List;

import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoiVerification;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsVerification;
import oms.com.base.server.common.vo.statistics.tenant.TenantDataStatisticsRecordVerificationVo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantDataStatisticsVerificationMapper {

    List<TenantDataStatisticsTenantPoiVerification> getByRecordType(@Param("recordType") Integer recordType);

    /**
     * The Java parameter RecordType is bound under the name recordType, and that name is the one
     * the SQL uses.
     */
    List<TenantDataStatisticsRecordVerificationVo> getByTenantIdAndDateList(@Param("tenantId")Long tenantId,
            @Param("recordType") Integer RecordType,
            @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    /**
     * Takes the same arguments as getByTenantIdAndDateList but returns grouped sums instead of
     * individual rows.
     */
    List<TenantDataStatisticsRecordVerificationVo> getByTenantIdAndDateGroupChannelTypeSumList(@Param("tenantId")Long tenantId,
            @Param("recordType") Integer RecordType,
            @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    /**
     * Takes a TenantDataStatisticsVerification, while batchInsert and updateBatch take per-poi
     * items.
     */
    int insert(TenantDataStatisticsVerification tenantDataStatisticsVerification);

    int batchInsert(List<TenantDataStatisticsTenantPoiVerification> tenantDataStatisticsVerificationList);

    int update(TenantDataStatisticsVerification tenantDataStatisticsVerification);

    int updateBatch(List<TenantDataStatisticsTenantPoiVerification> tenantDataStatisticsVerificationList);
}
