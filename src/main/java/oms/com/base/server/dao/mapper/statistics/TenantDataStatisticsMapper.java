/*
 * Keeps statistics rows split by statistical type: one row for a type on a given day, an
 * aggregated view object for a type over a date range, and an insert and an update.
 */
package oms.com.base.server.dao.mapper.statistics;

import oms.com.base.server.common.model.statistics.TenantDataStatistics;
import oms.com.base.server.common.vo.statistics.tenant.TenantDataStatisticsVo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantDataStatisticsMapper {

    /**
     * Returns a single row, so MyBatis gives null when no row matches the type and day and throws
     * if several do.
     */
    TenantDataStatistics getByStatisticalTypeOrDataNow(@Param("statisticalType")Integer statisticalType, @Param("today") String today);

    /**
     * The date range arrives as start and end strings, and the result is one
     * TenantDataStatisticsVo rather than a list.
     */
    TenantDataStatisticsVo getByStatisticalData(@Param("statisticalType")Integer statisticalType, @Param("startDate")String startDate, @Param("endDate")String endDate);

    int insert(TenantDataStatistics tenantDataStatistics);

    int update(TenantDataStatistics tenantDataStatistics);

}
