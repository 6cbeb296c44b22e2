package oms.com.base.server.common.vo.statistics.tenant;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * Counters start at 0: the 总计 row is a fresh object that sums are added onto.
 */
@Data
public class TenantDataStatisticsRecordVerificationVo implements Serializable {
    private String channelType;
    private String channelName;
    private Integer verificationTotal = 0;
    private BigDecimal verificationFeeSum = BigDecimal.ZERO;
}
