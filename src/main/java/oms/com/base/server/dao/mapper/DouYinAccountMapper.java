/*
 * Declares MyBatis primary-key insert, read, update and delete statements for account records,
 * plus a lookup by tenant id; each int result is the number of rows affected.
 */
package oms.com.base.server.dao.mapper;

import oms.com.base.server.common.vo.DouYinAccount;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 抖音开放平台账号表 Mapper 接口
 * </p>
 */

@Mapper
public interface DouYinAccountMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(DouYinAccount douYinAccount);

    int insertSelective(DouYinAccount douYinAccount);

    DouYinAccount selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(DouYinAccount douYinAccount);

    int updateByPrimaryKey(DouYinAccount douYinAccount);

    /**
     * Returns a single object, so no match gives null and more than one matching row makes MyBatis
     * throw.
     */
    DouYinAccount getByTenantId(Long tenantId);
}
