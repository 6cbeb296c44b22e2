/*
 * Popup flag, which may be null, with a list of ShopVo and a list of untyped map rows.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
public class ShopIsPopupVo implements Serializable {
    private Boolean isPopup;
    private List<ShopVo> shopVos;
    private List<Map<String, Object>> listMap;
}
