/*
 * One order's line in a tenant's settlement: type, amount and date, with the order's status and
 * channel and the ordering and distributing pois. Each code field has a matching Name text field
 * for display.
 */
package oms.com.base.server.common.vo.pay;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class FinancialSettlementRecordDetailVo implements Serializable {
    private Long tenantId;
    private String orderViewId;
    private Integer settlementType;
    private String settlementTypeName;
    private BigDecimal settlementAmount;
    private Date settlementDate;
    private Integer orderStatus;
    private String orderStatusName;
    private Integer orderChannel;
    private String orderChannelName;
    private Long orderPoiId;
    private String orderPoiName;
    private Long distributePoiId;
    private String distributePoiName;
}
