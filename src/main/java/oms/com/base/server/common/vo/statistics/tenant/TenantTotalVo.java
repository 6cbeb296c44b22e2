package oms.com.base.server.common.vo.statistics.tenant;

import java.io.Serializable;
import lombok.Data;

/**
 * Result type of PoiMapper's per-tenant poi counts.
 */
@Data
public class TenantTotalVo implements Serializable {
    private Long tenantId;
    private Integer total;
}
