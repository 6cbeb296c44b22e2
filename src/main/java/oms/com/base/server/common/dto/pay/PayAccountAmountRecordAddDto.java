package oms.com.base.server.common.dto.pay;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * Copied by name into PayAccountAmountRecord. payAmount is the principal part.
 */
@Data
public class PayAccountAmountRecordAddDto implements Serializable {
    private Long tenantId;
    private String viewId;
    private BigDecimal payAmount;
    private BigDecimal presentedAmount;
    private Integer payType;
    private Integer payEntrance;
    private Integer status;
}
