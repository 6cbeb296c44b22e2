/*
 * Delivery figures for one channel type under a detail view id: received, successful, bound and
 * sent totals, plus the summed fee.
 */
package oms.com.base.server.common.model.statistics;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TenantDataStatisticsTenantPoiDelivery implements Serializable {
    private Long viewId;
    private Long detailViewId;
    private Integer recordType;
    private String channelType;
    private Integer deliveryReceiveTotal;
    private Integer deliverySuccessTotal;
    private BigDecimal deliveryFeeSum;
    private Integer deliveryBindingTotal;
    private Integer deliverySendTotal;

    /**
     * Sets every field except viewId, which stays null until assigned separately. Arguments follow
     * field order without viewId, so (d, 1, t, 10, 8, fee, 2, 9) gives 10 received, 8 successful,
     * 2 bound and 9 sent.
     */
    public TenantDataStatisticsTenantPoiDelivery(Long detailViewId, Integer recordType, String channelType,
            Integer deliveryReceiveTotal, Integer deliverySuccessTotal, BigDecimal deliveryFeeSum,
            Integer deliveryBindingTotal, Integer deliverySendTotal) {
        this.detailViewId = detailViewId;
        this.recordType = recordType;
        this.channelType = channelType;
        this.deliveryReceiveTotal = deliveryReceiveTotal;
        this.deliverySuccessTotal = deliverySuccessTotal;
        this.deliveryFeeSum = deliveryFeeSum;
        this.deliveryBindingTotal = deliveryBindingTotal;
        this.deliverySendTotal = deliverySendTotal;
    }
}
