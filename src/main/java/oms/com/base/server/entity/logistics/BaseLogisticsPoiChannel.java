/*
 * Maps one row of base_logistics_poi_channel: a store's channel for one logistics type, with its
 * thirdId and thirdName, status fields and errMsg. Lombok generates the accessors, equals and
 * hashCode.
 */
package oms.com.base.server.entity.logistics;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 门店物流渠道 base_logistics_poi_channel; poiId holds the poi view id.
 */
@Data
public class BaseLogisticsPoiChannel implements Serializable {
    private Long id;

    private Long viewId;

    private Long poiId;

    private Long tenantId;

    private String channelType;

    private String logisticsType;

    private String logisticsStatus;

    private Long stationChannelId;

    private String thirdId;

    private String thirdName;

    private String errMsg;

    private Byte status;

    private Date createTime;

    private Date updateTime;
}
