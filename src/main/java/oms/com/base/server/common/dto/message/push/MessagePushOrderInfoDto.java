/*
 * Holds the order fields a push carries: the order's view id, its shop, its channel and its
 * channelDaySn.
 */
package oms.com.base.server.common.dto.message.push;

import java.io.Serializable;
import lombok.Data;

@Data
public class MessagePushOrderInfoDto implements Serializable {
    private String orderViewId;
    private Long shopId;
    private Integer channelId;
    private Integer channelDaySn;
}
