package oms.com.base.server.common.dto.pay;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import oms.com.base.server.common.enums.pay.PayAccountAmountEnum;

/**
 * One balance change: the principal and presented (gift) parts, and which change to apply.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PayAccountAmountDto implements Serializable {
    private Long tenantId;
    private BigDecimal principalAmount;
    private BigDecimal presentedAmount;
    private PayAccountAmountEnum payAccountAmountEnum;
}
