/*
 * One order's settlement for a tenant: date, status, type, channel, order and distribute poi ids,
 * and the amount. SettlementRecord repeats these fields and adds a breakdown of the amount.
 */
package oms.com.base.server.common.model.pay;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class FinancialSettlementRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private String viewId;
    private String orderViewId;
    private Long tenantId;
    private Date settlementDate;
    private Integer orderStatus;
    private Integer settlementType;
    private Integer orderChannel;
    private Long orderPoiId;
    private Long distributePoiId;
    private BigDecimal settlementAmount;
}
