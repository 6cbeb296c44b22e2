/*
 * Statistics key of tenant, poi and day (createDate), under its own viewId.
 */
package oms.com.base.server.common.model.statistics;

import java.io.Serializable;
import lombok.Data;

@Data
public class TenantDataStatisticsTenantPoi implements Serializable {
    private Long viewId;
    private Long tenantId;
    private Long poiId;
    private String createDate;
}
