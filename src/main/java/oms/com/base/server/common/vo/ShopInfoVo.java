/*
 * Shop id, name and address with lat, lon and image all held as Strings.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ShopInfoVo implements Serializable {
    private Long shopId;
    private String shopName;
    private String shopAddress;
    private String lat;
    private String lon;
    private String shopImage;
}
