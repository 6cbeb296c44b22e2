/*
 * Lists TenantWalletVo entries, updates wallets from TenantWalletDto values with the acting user's
 * id, and finds a TenantWallet by pay amount; no method here takes a tenant id.
 */
package oms.com.base.server.common.service;

import java.math.BigDecimal;
import java.util.List;
import oms.com.base.server.common.dto.TenantWalletDto;
import oms.com.base.server.common.model.TenantWallet;
import oms.com.base.server.common.vo.TenantWalletVo;

public interface TenantWalletService {

    List<TenantWalletVo> selectByTenantId();
    void update(Long createUserId, List<TenantWalletDto> dtoList);
    TenantWallet selectByTenantIdAndAmount(BigDecimal payAmount);
}
