/*
 * MyBatis mapper for tenant director rows: create, read, update and delete by integer primary key,
 * plus a full-table read; the int results are affected row counts.
 */
package oms.com.base.server.dao.mapper;

import java.util.List;

import oms.com.base.server.common.model.TenantDirector;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TenantDirectorMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(TenantDirector record);

    int insertSelective(TenantDirector record);

    TenantDirector selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(TenantDirector record);

    int updateByPrimaryKey(TenantDirector record);

    List<TenantDirector> selectAll();
}
