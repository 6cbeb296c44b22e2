/*
 * Shop id, name, Integer city and status codes, with poi and channel identifiers.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ShopsVo implements Serializable {
    private Long shopId;
    private String shopName;
    private Integer city;
    private Integer status;
    private Long poiId;
    private Integer channelId;
}
