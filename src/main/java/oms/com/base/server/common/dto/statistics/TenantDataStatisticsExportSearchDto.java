/*
 * Holds the page number and size for listing statistics exports.
 */
package oms.com.base.server.common.dto.statistics;

import java.io.Serializable;
import lombok.Data;

@Data
public class TenantDataStatisticsExportSearchDto implements Serializable {
    private Integer pageNo;
    private Integer pageSize;
}
