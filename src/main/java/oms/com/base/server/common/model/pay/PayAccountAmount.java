/*
 * Balance of a tenant's pay account in three groups: overall, principal and presented. Each group
 * has a total, an available and a frozen figure. PayAccountAmountEnum names the kinds of change
 * made to it.
 */
package oms.com.base.server.common.model.pay;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
public class PayAccountAmount implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private Long createUserId;
    private Long updateUserId;
    private BigDecimal payAmount;
    private BigDecimal availableAmount;
    private BigDecimal principalAmount;
    private BigDecimal availablePrincipalAmount;
    private BigDecimal presentedAmount;
    private BigDecimal availablePresentedAmount;
    private BigDecimal freezeAmount;
    private BigDecimal freezePrincipalAmount;
    private BigDecimal freezePresentedAmount;
}
