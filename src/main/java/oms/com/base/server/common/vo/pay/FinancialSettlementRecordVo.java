package oms.com.base.server.common.vo.pay;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * One (day, settlement type) group of a tenant's daily batch; viewId is the batch id.
 */
@Data
public class FinancialSettlementRecordVo implements Serializable {
    private String viewId;
    private Long tenantId;
    private Date settlementDate;
    private Integer settlementType;
    private String settlementTypeName;
    private BigDecimal settlementAmount;
    private Integer count;
    private String description;
}
