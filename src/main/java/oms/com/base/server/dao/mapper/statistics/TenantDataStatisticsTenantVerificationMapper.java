/*
 * Stores per-tenant verification statistics. Two date-range queries for one tenant return rows or
 * sums grouped by channel type, and there is an insert, a batch insert and an update.
 */
package oms.com.base.server.dao.mapper.statistics;

import java.util.List;

import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoiVerification;
import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantVerification;
import oms.com.base.server.common.vo.statistics.tenant.TenantDataStatisticsRecordVerificationVo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantDataStatisticsTenantVerificationMapper {

    List<TenantDataStatisticsRecordVerificationVo> getByTenantIdAndDateList(@Param("tenantId")Long tenantId,
            @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    /**
     * Takes the same arguments as getByTenantIdAndDateList but returns grouped sums instead of
     * individual rows.
     */
    List<TenantDataStatisticsRecordVerificationVo> getByTenantIdAndDateGroupChannelTypeSumList(@Param("tenantId")Long tenantId,
            @Param("startDate") String startDate,
            @Param("endDate") String endDate);

    int insert(TenantDataStatisticsTenantVerification tenantDataStatisticsTenantVerification);

    /**
     * Takes TenantDataStatisticsTenantPoiVerification items, not the
     * TenantDataStatisticsTenantVerification type that insert and update use.
     */
    int batchInsert(List<TenantDataStatisticsTenantPoiVerification> tenantDataStatisticsTenantVerificationList);

    int update(TenantDataStatisticsTenantVerification tenantDataStatisticsTenantVerification);


}
