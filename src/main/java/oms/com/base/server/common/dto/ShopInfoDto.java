/*
 * Holds a shop's id, name, address, image and location, with latitude and longitude kept as
 * strings.
 */
package oms.com.base.server.common.dto;

import java.io.Serializable;
import lombok.Data;

@Data
public class ShopInfoDto implements Serializable {
    private Long shopId;
    private String shopName;
    private String shopAddress;
    private String lat;
    private String lon;
    private String shopImage;
}
