/*
 * Verification count and summed fee for one channel type under a detail view id.
 */
package oms.com.base.server.common.model.statistics;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TenantDataStatisticsTenantPoiVerification implements Serializable {
    private Long viewId;
    private Long detailViewId;
    private Integer recordType;
    private String channelType;
    private Integer verificationTotal;
    private BigDecimal verificationFeeSum;

    /**
     * Fills every field but viewId, which stays null. The count is Integer and the fee sum
     * BigDecimal, so (d, 1, t, 5, new BigDecimal("12.50")) keeps the fee exact.
     */
    public TenantDataStatisticsTenantPoiVerification(Long detailViewId, Integer recordType, String channelType,
            Integer verificationTotal, BigDecimal verificationFeeSum) {
        this.detailViewId = detailViewId;
        this.recordType = recordType;
        this.channelType = channelType;
        this.verificationTotal = verificationTotal;
        this.verificationFeeSum = verificationFeeSum;
    }
}
