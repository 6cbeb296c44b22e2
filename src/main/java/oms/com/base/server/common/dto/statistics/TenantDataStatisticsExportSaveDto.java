/*
 * Holds the admin user view id and the date range of a statistics export to save.
 */
package oms.com.base.server.common.dto.statistics;

import java.io.Serializable;
import lombok.Data;

@Data
public class TenantDataStatisticsExportSaveDto implements Serializable {
    private Long adminUserViewId;
    private String startDate;
    private String endDate;
}
