/*
 * Links a tenant id to a statistics day, held as the createDate string, under its own viewId.
 */
package oms.com.base.server.common.model.statistics;

import java.io.Serializable;
import lombok.Data;

@Data
public class TenantDataStatisticsTenant implements Serializable {
    private Long viewId;
    private Long tenantId;
    private String createDate;
}
