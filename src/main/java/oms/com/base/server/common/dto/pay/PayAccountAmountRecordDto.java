/*
 * Holds the page index and size, tenant id, status and string date range of a paged account record
 * query.
 */
package oms.com.base.server.common.dto.pay;

import java.io.Serializable;
import lombok.Data;

@Data
public class PayAccountAmountRecordDto implements Serializable {
    private Integer pageIndex;
    private Integer pageSize;
    private Long tenantId;
    private Integer status;
    private String startDate;
    private String endDate;
}
