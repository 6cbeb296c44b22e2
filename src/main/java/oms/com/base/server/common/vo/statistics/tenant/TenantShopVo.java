/*
 * Serializable Lombok data holder carrying one tenant id, poi id and channel id together.
 */
package oms.com.base.server.common.vo.statistics.tenant;

import java.io.Serializable;
import lombok.Data;

@Data
public class TenantShopVo implements Serializable {
    private Long tenantId;
    private Long poiId;
    private Integer channelId;
}
