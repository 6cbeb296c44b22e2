/*
 * Links a tenant's poi to a logistics type through a station channel id, with a status; viewId is
 * a String here.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class PoiLogisticsChannel implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private Long tenantId;
    private Long poiId;
    private String stationChannelId;
    private String logisticsType;
    private Integer status;
}
