/*
 * City and poi pair: unlike CityPoiVo, poiId here is a String and there is no status.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class CityPoiNewVo implements Serializable {
    private Long cityId;
    private String cityName;
    private String poiId;
    private String poiName;
}
