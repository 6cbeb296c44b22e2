package oms.com.base.server.common.vo.statistics.tenant;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * Counters start at 0: the 总计 row is a fresh object that sums are added onto.
 */
@Data
public class TenantDataStatisticsRecordDeliveryVo implements Serializable {
    private String channelType;
    private String deliveryName;
    private Integer deliveryReceiveTotal = 0;
    private Integer deliverySuccessTotal = 0;
    private BigDecimal deliveryFeeSum = BigDecimal.ZERO;
    private Integer deliveryBindingTotal = 0;
    private Integer deliverySendTotal = 0;
}
