/*
 * City and poi pair with a numeric poiId plus a status and sinceCode; Lombok supplies the
 * accessors.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class CityPoiVo implements Serializable {
    private Long cityId;
    private String cityName;
    private Long poiId;
    private String poiName;
    private Integer status;
    private String sinceCode;
}
