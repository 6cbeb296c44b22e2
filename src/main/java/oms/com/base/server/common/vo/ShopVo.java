/*
 * Shop id and name under the short property names sid and sname.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ShopVo implements Serializable {
    private Long sid;
    private String sname;
}
