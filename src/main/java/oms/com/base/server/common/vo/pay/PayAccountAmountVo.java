/*
 * Tenant account balance: pay, principal and presented amounts, each with available and frozen
 * counterparts, plus a unit price.
 */
package oms.com.base.server.common.vo.pay;

import cn.hutool.core.bean.BeanUtil;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import lombok.Data;
import oms.com.base.server.common.model.pay.PayAccountAmount;

@Data
public class PayAccountAmountVo implements Serializable {
    private Long tenantId;
    private BigDecimal payAmount;
    private BigDecimal availableAmount;
    private BigDecimal principalAmount;
    private BigDecimal availablePrincipalAmount;
    private BigDecimal presentedAmount;
    private BigDecimal availablePresentedAmount;
    private BigDecimal freezeAmount;
    private BigDecimal freezePrincipalAmount;
    private BigDecimal freezePresentedAmount;
    private BigDecimal unitPrice;

    /**
     * Hutool copies same-named properties into one new instance per entity, in list order; fields
     * with no match stay null. It ignores this object's own state.
     */
    public List<PayAccountAmountVo> getPayAccountAmountVoList(List<PayAccountAmount> list) {
        return BeanUtil.copyToList(list, PayAccountAmountVo.class);
    }
}
