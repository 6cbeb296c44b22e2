/*
 * MyBatis mapper for a tenant's logistics channel rows: primary-key CRUD, a bulk insert, a read by
 * tenant and status, and a status update across all rows of one tenant.
 */
package oms.com.base.server.dao.mapper.logistics;

import java.util.List;

import oms.com.base.server.entity.logistics.BaseLogisticsChannel;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaseLogisticsChannelMapper {

    int deleteByPrimaryKey(Long id);

    int insert(BaseLogisticsChannel record);

    int insertSelective(BaseLogisticsChannel record);

    BaseLogisticsChannel selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(BaseLogisticsChannel record);

    int updateByPrimaryKey(BaseLogisticsChannel record);

    /**
     * The list is bound as lists, the name the SQL must iterate over; because the method is void,
     * the affected row count is not returned.
     */
    void insertList(@Param("lists") List<BaseLogisticsChannel> logisticsList);

    List<BaseLogisticsChannel> selectListByTenantId(@Param("tenantId") Long tenantId, @Param("logisticsStatus") String logisticsStatus);

    void updateStatusByTenantId(Long tenantId);
}
