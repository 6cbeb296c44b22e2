/*
 * Holds page number and size plus shop, channel and poi id lists that filter an admin shop-channel
 * listing.
 */
package oms.com.base.server.common.dto.business;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class AdminShopChannelReq implements Serializable {
    private Integer pageNo;
    private Integer pageSize;
    private List<Long> shopIds;
    private List<Integer> channelIds;
    private List<Long> poiIds;
}
