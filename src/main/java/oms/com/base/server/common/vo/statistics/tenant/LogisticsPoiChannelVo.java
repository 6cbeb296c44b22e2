/*
 * Tenant and poi ids with a logistics type kept as a String.
 */
package oms.com.base.server.common.vo.statistics.tenant;

import java.io.Serializable;
import lombok.Data;

@Data
public class LogisticsPoiChannelVo implements Serializable {
    private Long tenantId;
    private Long poiId;
    private String logisticsType;
}
