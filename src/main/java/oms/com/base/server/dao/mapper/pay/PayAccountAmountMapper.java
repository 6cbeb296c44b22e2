/*
 * Keeps pay account amounts keyed by tenant: a lookup and update for one tenant, lookups for a
 * tenant list or for all rows, and a batch update that returns no count.
 */
package oms.com.base.server.dao.mapper.pay;

import java.util.List;

import oms.com.base.server.common.model.pay.PayAccountAmount;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PayAccountAmountMapper {
    int deleteByPrimaryKey(Long id);

    int insertSelective(PayAccountAmount record);

    /**
     * Returns a single object, so MyBatis gives null when no row matches and throws when more than
     * one does.
     */
    PayAccountAmount selectByTenantId(Long tenantId);

    int updateByTenantId(PayAccountAmount record);

    /**
     * The Java parameter is named list, but the SQL sees it as tenantIdList.
     */
    List<PayAccountAmount> selectByTenantIdList(@Param("tenantIdList") List<Long> list);

    List<PayAccountAmount> selectAll();

    void batchUpdate(List<PayAccountAmount> paccountAmounts);
}
