/*
 * Holds one logistics channel entry with type, channel, status, display name and icon url, all as
 * strings.
 */
package oms.com.base.server.common.dto.logistics;

import java.io.Serializable;
import lombok.Data;

@Data
public class TenantLogisticsChannelDto implements Serializable {
    private String type;
    private String channel;
    private String status;
    private String name;
    private String iconUrl;
}
