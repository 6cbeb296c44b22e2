/*
 * Poi id and name with the Long id and name of its city.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class PoiInfo implements Serializable {
    private Long poiId;
    private String poiName;
    private Long cityId;
    private String cityName;
}
