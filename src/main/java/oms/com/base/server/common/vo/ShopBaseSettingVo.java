/*
 * Shop settings row keyed by id: miniProgramsMa text, phone and shop notice.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ShopBaseSettingVo implements Serializable {
    private Long id;
    private String miniProgramsMa;
    private String phone;
    private String shopNotice;
}
