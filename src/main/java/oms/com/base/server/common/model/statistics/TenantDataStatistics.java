/*
 * Statistics row of one statisticalType with register and recharge counts, recharge amounts split
 * into principal and presented, and the amount consumed.
 */
package oms.com.base.server.common.model.statistics;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class TenantDataStatistics implements Serializable {
    /** record/statistical types: incremental rows are history, totalQuantity rows hold running totals */
    public static final Integer statisticalType_incremental = 1;
    public static final Integer statisticalType_totalQuantity = 2;
    /**
     * Type 3 marks detail rows and type 4 marks tenant rows; all four constants are Integer, so
     * compare them with statisticalType using equals.
     */
    public static final Integer statisticalType_detail = 3;
    public static final Integer statisticalType_tenant = 4;

    private Long viewId;
    private Integer statisticalType;
    private Integer registerTotal;
    private Integer rechargeTotal;
    private BigDecimal rechargeAmount;
    private BigDecimal rechargePrincipal;
    private BigDecimal rechargePresented;
    private BigDecimal consumeAmount;
}
