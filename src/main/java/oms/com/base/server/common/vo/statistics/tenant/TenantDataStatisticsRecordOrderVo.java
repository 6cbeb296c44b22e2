package oms.com.base.server.common.vo.statistics.tenant;

import java.io.Serializable;
import lombok.Data;

/**
 * Counters start at 0: the 总计 row is a fresh object that sums are added onto.
 */
@Data
public class TenantDataStatisticsRecordOrderVo implements Serializable {
    private String channelType;
    private String channelName;
    private Integer orderTotal = 0;
    private Integer orderCompleteTotal = 0;
    private Integer empowerTotal = 0;
}
