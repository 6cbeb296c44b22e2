/*
 * Holds one shop-channel pairing: the shop, the channel with its name, the poi with its name, and
 * the pairing's status.
 */
package oms.com.base.server.common.dto.business;

import java.io.Serializable;
import lombok.Data;

/**
 * Result row of ShopMapper.getAdminChannelShop.
 */
@Data
public class AdminShopChannelRes implements Serializable {
    private Long shopId;
    private String shopName;
    private Integer channelId;
    private String channelName;
    private Long poiId;
    private String poiName;
    private Integer status;
}
