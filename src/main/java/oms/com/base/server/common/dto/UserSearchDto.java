/*
 * Holds a tenant's paged user search: channel ids as one string, a search text, a list of filters,
 * and page index and size.
 */
package oms.com.base.server.common.dto;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class UserSearchDto implements Serializable {
    private Long tenantId;
    private String channelIds;
    private String searchParam;
    private List<String> userFilterList;
    private Integer pageIndex;
    private Integer pageSize;
}
