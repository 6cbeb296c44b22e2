/*
 * Poi row with its tenant and city names, an Integer status and a creation Date; Lombok generates
 * accessors and equality.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class PoiApproveVo implements Serializable {
    private Long poiId;
    private String poiName;
    private Long tenantId;
    private String tenantName;
    private String cityName;
    private Integer status;
    private Date createTime;
}
