/*
 * Shop with its channel-side shop id as a String and a tenant id and name.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ShopTenantVo implements Serializable {
    private Long shopId;
    private String shopName;
    private String channelShopId;
    private Long tenantId;
    private String tenantName;
}
