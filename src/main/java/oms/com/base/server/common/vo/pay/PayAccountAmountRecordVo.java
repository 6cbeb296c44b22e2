/*
 * One payment record of a tenant's account, keyed by a text viewId: paid and presented amounts,
 * pay type and entrance codes each with a name, a status and the pay date.
 */
package oms.com.base.server.common.vo.pay;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class PayAccountAmountRecordVo implements Serializable {
    private String viewId;
    private Long tenantId;
    private BigDecimal payAmount;
    private BigDecimal presentedAmount;
    private Integer payType;
    private String payTypeName;
    private Integer payEntrance;
    private String payEntranceName;
    private Integer status;
    private Date payDate;
}
