package oms.com.base.server.common.dto.business;

import java.io.Serializable;
import lombok.Data;

/**
 * Result row of ShopMapper.getAdminChannelShop; no member is read in Java.
 */
@Data
public class AdminShopChannelRes implements Serializable {
}
