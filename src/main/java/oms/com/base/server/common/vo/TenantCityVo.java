/*
 * A tenant's city with id, codes, name and status; AccessCityDao.getTenantCityStstus selects only
 * city_id and status into it.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class TenantCityVo implements Serializable {
    private Long cityId;
    private String cityCode;
    private String proCode;
    private String cityName;
    private Integer status;
}
