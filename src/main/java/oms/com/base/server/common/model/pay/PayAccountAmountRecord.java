/*
 * One top-up entry for a tenant, with date, status, pay type, and paid and presented amounts.
 */
package oms.com.base.server.common.model.pay;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class PayAccountAmountRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    private Date payDate;
    private Integer status;
    private Integer payType;
    /**
     * Holds a PayEntranceEnum value (1 or 2); PayEntranceEnum.getValue turns it into its display
     * name and returns null for other values.
     */
    private Integer payEntrance;
    private BigDecimal payAmount;
    private BigDecimal presentedAmount;
}
