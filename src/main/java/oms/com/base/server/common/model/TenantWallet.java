/*
 * Wallet totals for a tenant, with paid and presented amounts as BigDecimal and creating and
 * updating user ids.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
public class TenantWallet implements Serializable {
    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    private Long createUserId;
    private Long updateUserId;
    private BigDecimal payAmount;
    private BigDecimal presentedAmount;
}
