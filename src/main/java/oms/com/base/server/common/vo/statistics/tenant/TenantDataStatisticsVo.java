package oms.com.base.server.common.vo.statistics.tenant;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

/**
 * Dashboard result: summed platform counters plus per-channel lists, each ending with a 总计 row.
 */
@Data
public class TenantDataStatisticsVo implements Serializable {
    private Integer registerTotal;
    private Integer rechargeTotal;
    private BigDecimal rechargeAmount;
    private BigDecimal rechargePrincipal;
    private BigDecimal rechargePresented;
    private BigDecimal consumeAmount;
    private List<TenantDataStatisticsRecordOrderVo> orderList;
    private List<TenantDataStatisticsRecordDeliveryVo> deliveryList;
    private List<TenantDataStatisticsRecordVerificationVo> verificationList;
}
