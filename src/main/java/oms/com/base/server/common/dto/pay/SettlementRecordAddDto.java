package oms.com.base.server.common.dto.pay;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;
import oms.com.base.server.common.enums.pay.PayAccountAmountEnum;

/**
 * Copied by name into SettlementRecord; orderStatus and the order fields travel on to the financial records.
 */
@Data
public class SettlementRecordAddDto implements Serializable {
    private Long tenantId;
    private String orderViewId;
    private PayAccountAmountEnum payAccountAmountEnum;
    /** 1 技术服务, 2 支付运费, 3 支付违约金 */
    private Integer settlementType;
    private BigDecimal amount;
    /** 1 frozen, 2 completed, 3 cancelled */
    private Integer orderStatus;
    private Integer orderChannel;
    private Long orderPoiId;
    private Long distributePoiId;
    private String remark;
}
