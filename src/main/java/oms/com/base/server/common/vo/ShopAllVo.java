/*
 * Shop id and name with Integer city code, city name and channel id.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ShopAllVo implements Serializable {
    private Long shopId;
    private String shopName;
    private Integer city;
    private String cityName;
    private Integer channelId;
}
