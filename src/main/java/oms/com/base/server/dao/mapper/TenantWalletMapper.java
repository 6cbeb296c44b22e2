/*
 * MyBatis mapper for a tenant's wallet rows: it deletes and bulk-inserts all rows for one tenant,
 * reads them by tenant, updates them selectively and looks one up by tenant and amount.
 */
package oms.com.base.server.dao.mapper;

import java.math.BigDecimal;
import java.util.List;

import oms.com.base.server.common.model.TenantWallet;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantWalletMapper {

    int deleteByTenantId(Long tenantId);

    int batchInsert(List<TenantWallet> wallets);

    List<TenantWallet> selectByTenantId(Long tenantId);

    /**
     * 更新商家钱包
     */
    int updateByPrimaryKeySelective(TenantWallet record);

    /**
     * 获取商家钱包余额
     *
     * @param tenantId
     * @param amount
     * @return oms.com.base.server.common.model.TenantWallet
     */
    TenantWallet selectByTenantIdAndAmount(@Param("tenantId") Long tenantId, @Param("amount") BigDecimal amount);
}
