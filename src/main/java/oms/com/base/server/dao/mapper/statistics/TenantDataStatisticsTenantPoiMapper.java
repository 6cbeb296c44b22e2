/*
 * Keeps per-poi statistics rows by day: one row for a tenant, poi and day, all rows for a date,
 * and an insert and an update.
 */
package oms.com.base.server.dao.mapper.statistics;

import java.util.List;

import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoi;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantDataStatisticsTenantPoiMapper {

    /**
     * Keyed by tenant, poi and day. It returns a single row, so MyBatis gives null on no match and
     * throws on more than one.
     */
    TenantDataStatisticsTenantPoi getByTenantIdAndPoiId(@Param("tenantId")Long tenantId, @Param("poiId")Long poiId, @Param("today") String today);

    List<TenantDataStatisticsTenantPoi> getByDateList(@Param("toDate") String toDate);

    int insert(TenantDataStatisticsTenantPoi tenantDataStatisticsTenantPoi);

    int update(TenantDataStatisticsTenantPoi tenantDataStatisticsTenantPoi);

}
