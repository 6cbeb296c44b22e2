/*
 * Mirrors BaseShopTenantVo with the city id and name in place of the tenant fields.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ShopCityVo implements Serializable {
    private Long shopId;
    private String shopName;
    private Integer cityId;
    private String cityName;
    private Long poiId;
    private Integer channelId;
}
