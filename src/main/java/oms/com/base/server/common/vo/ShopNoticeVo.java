/*
 * A shop's id and name together with its notice text.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ShopNoticeVo implements Serializable {
    private Long shopId;
    private String shopName;
    private String shopNotice;
}
