package oms.com.base.server.common.model.statistics;

import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One export job. Its progress (exportStatus*) is kept in export_status; a removed export gets statusDelete in the
 * status column.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TenantDataStatisticsExport implements Serializable {
    public static final Integer exportStatusProcess = 1;
    public static final Integer exportStatusSuccess = 2;
    public static final Integer exportStatusError = 3;
    public static final Integer statusDelete = -1;

    private Long id;
    private Long viewId;
    private String title;
    private Integer exportStatus;
    private Long creatorViewId;
    private String fileUrl;
}
