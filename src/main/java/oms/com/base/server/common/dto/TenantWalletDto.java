/*
 * Holds a wallet's paid amount and presented (gift) amount as BigDecimal values.
 */
package oms.com.base.server.common.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class TenantWalletDto implements Serializable {
    private BigDecimal payAmount;
    private BigDecimal presentedAmount;
}
