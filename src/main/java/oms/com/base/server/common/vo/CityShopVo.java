/*
 * Pairs an Integer city id and name with a Long shop id and name.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class CityShopVo implements Serializable {
    private Integer cityId;
    private String cityName;
    private Long shopId;
    private String shopName;
}
