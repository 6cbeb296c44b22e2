/*
 * MyBatis mapper for the per-tenant logistics settings row: primary-key CRUD, a single-row read by
 * tenant id, a status update by tenant, and setting the tenant's default logistics type.
 */
package oms.com.base.server.dao.mapper.logistics;

import oms.com.base.server.entity.logistics.BaseLogisticsTenant;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaseLogisticsTenantMapper {
    int deleteByPrimaryKey(Long id);

    int insert(BaseLogisticsTenant record);

    int insertSelective(BaseLogisticsTenant record);

    BaseLogisticsTenant selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(BaseLogisticsTenant record);

    int updateByPrimaryKey(BaseLogisticsTenant record);

    /**
     * MyBatis throws if more than one row matches the tenant id, and returns null if none does.
     */
    BaseLogisticsTenant selectOneByTenantId(Long tenantId);

    void updateStatusByTenantId(Long tenantId);

    void updateDefaultLogisticsByTenantId(@Param("tenantId") Long tenantId, @Param("logisticsType") String logisticsType);
}
