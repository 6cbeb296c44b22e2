/*
 * Holds one poi's link to a logistics channel: station channel id, channel and logistics types,
 * status, the third party's id and name, and an error message.
 */
package oms.com.base.server.common.dto.logistics;

import java.io.Serializable;
import lombok.Data;

/**
 * Copied to and from BaseLogisticsPoiChannel by property name.
 */
@Data
public class PoiLogisticsInfoDto implements Serializable {
    private Long poiId;
    private Long stationChannelId;
    private String channelType;
    private String logisticsType;
    private String logisticsStatus;
    private String thirdId;
    private String thirdName;
    private String errMsg;
}
