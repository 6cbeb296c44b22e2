/*
 * Keeps per-tenant statistics rows by day: one row for a tenant and day, all rows for a date, and
 * an insert and an update.
 */
package oms.com.base.server.dao.mapper.statistics;

import java.util.List;

import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenant;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantDataStatisticsTenantMapper {

    /**
     * Takes only the tenant id and the day, with no poi id. It returns a single row, so it gives
     * null when nothing matches.
     */
    TenantDataStatisticsTenant getByTenantIdAndPoiId(@Param("tenantId")Long tenantId,  @Param("today") String today);

    List<TenantDataStatisticsTenant> getByDateList(@Param("toDate") String toDate);

    int insert(TenantDataStatisticsTenant tenantDataStatisticsTenant);

    int update(TenantDataStatisticsTenant tenantDataStatisticsTenant);

}
