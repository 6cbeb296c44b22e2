/*
 * Poi id and name together with the name of its city.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class DashboardPoiVo implements Serializable {
    private Long poiId;
    private String poiName;
    private String cityName;
}
