/*
 * Reads statistics info rows by a time string and writes them through a single insert, a batch
 * insert and an update; each int result is the row count MyBatis returns.
 */
package oms.com.base.server.dao.mapper.statistics;

import java.util.List;

import oms.com.base.server.common.model.statistics.TenantDataStatisticsInfo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantDataStatisticsInfoMapper {

    List<TenantDataStatisticsInfo> getInfoByNow(@Param("now") String now);

    int insert(TenantDataStatisticsInfo tenantDataStatisticsInfo);

    int batchInsert(List<TenantDataStatisticsInfo> tenantDataStatisticsInfoList);

    int update(TenantDataStatisticsInfo tenantDataStatisticsInfo);

}
