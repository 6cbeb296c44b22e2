/*
 * Stores per-poi verification statistics: one query by tenant, record type and date range, plus an
 * insert, a batch insert and an update, all on TenantDataStatisticsTenantPoiVerification.
 */
package oms.com.base.server.dao.mapper.statistics;

import java.util.List;

import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoiVerification;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantDataStatisticsTenantPoiVerificationMapper {

    /**
     * The Java parameter RecordType is bound under the name recordType, and that name is the one
     * the SQL uses. Unlike the other per-poi detail queries, this one also filters by record type.
     */
    List<TenantDataStatisticsTenantPoiVerification> getByTenantIdAndDateList(@Param("tenantId")Long tenantId,
            @Param("recordType") Integer RecordType,
            @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    int insert(TenantDataStatisticsTenantPoiVerification tenantDataStatisticsTenantPoiVerification);

    int batchInsert(List<TenantDataStatisticsTenantPoiVerification> tenantDataStatisticsTenantPoiVerificationList);

    int update(TenantDataStatisticsTenantPoiVerification tenantDataStatisticsTenantPoiVerification);
}
