/*
 * Lombok-generated data holder for a point of interest with its view id, city and rule name.
 */
package oms.com.base.server.pojo.bo.logistics;

import lombok.Data;

@Data
public class LogisticsConfiguredPoi {
    private Long viewId;

    private Long poiId;

    private String poiName;

    private String cityId;

    private String cityName;

    /**
     * 规则名称
     */
    private String ruleName;


}
