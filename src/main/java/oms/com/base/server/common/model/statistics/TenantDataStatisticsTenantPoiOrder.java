/*
 * Order figures for one channel type under a detail view id: total, completed and empower counts.
 */
package oms.com.base.server.common.model.statistics;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TenantDataStatisticsTenantPoiOrder implements Serializable {
    private Long viewId;
    private Long detailViewId;
    private Integer recordType;
    private String channelType;
    private Integer orderTotal;
    private Integer orderCompleteTotal;
    private Integer empowerTotal;

    /**
     * Fills every field but viewId, which stays null; with (d, 1, t, 20, 18, 3), orderTotal is 20,
     * orderCompleteTotal is 18 and empowerTotal is 3.
     */
    public TenantDataStatisticsTenantPoiOrder(Long detailViewId, Integer recordType, String channelType,
            Integer orderTotal, Integer orderCompleteTotal, Integer empowerTotal) {
        this.detailViewId = detailViewId;
        this.recordType = recordType;
        this.channelType = channelType;
        this.orderTotal = orderTotal;
        this.orderCompleteTotal = orderCompleteTotal;
        this.empowerTotal = empowerTotal;
    }
}
