/*
 * Holds a shop id with its miniProgramsMa value, phone and notice text.
 */
package oms.com.base.server.common.dto;

import java.io.Serializable;
import lombok.Data;

@Data
public class ShopBaseSettingDto implements Serializable {
    private Long id;
    private String miniProgramsMa;
    private String phone;
    private String shopNotice;
}
