/*
 * Poi id and name pair, the same fields as PoiCityVo.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class PoiOfUser implements Serializable {
    private Long poiId;
    private String poiName;
}
