/*
 * Holds a start and end time plus a page index and size for a paged query.
 */
package oms.com.base.server.common.dto;

import java.io.Serializable;
import lombok.Data;

@Data
public class PoiApproveDto implements Serializable {
    private String startTime;
    private String endTime;
    private Integer pageIndex;
    private Integer pageSize;
}
