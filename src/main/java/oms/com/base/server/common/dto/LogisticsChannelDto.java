/*
 * Holds one logistics channel of a poi: its view id, logistics type, station channel id and
 * status.
 */
package oms.com.base.server.common.dto;

import java.io.Serializable;
import lombok.Data;

/**
 * Result row of PoiLogisticsChannelMapper.getChannnelInfoByPoiId.
 */
@Data
public class LogisticsChannelDto implements Serializable {
    private String viewId;
    private String logisticsType;
    private String stationChannelId;
    private Integer status;
}
