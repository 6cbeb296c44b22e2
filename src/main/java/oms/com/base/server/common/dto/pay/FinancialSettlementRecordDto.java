/*
 * Holds a tenant id, a string date range, and a page index and size for a paged settlement record
 * lookup.
 */
package oms.com.base.server.common.dto.pay;

import java.io.Serializable;
import lombok.Data;

@Data
public class FinancialSettlementRecordDto implements Serializable {
    private Long tenantId;
    private String startDate;
    private String endDate;
    private Integer pageIndex;
    private Integer pageSize;
}
