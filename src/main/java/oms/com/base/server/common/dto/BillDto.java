/*
 * Holds a tenant id, a poi id and a shopIds string as one serializable parameter set.
 */
package oms.com.base.server.common.dto;

import java.io.Serializable;
import lombok.Data;

@Data
public class BillDto implements Serializable {
    private Long tenantId;
    private String poiId;
    private String shopIds;
}
