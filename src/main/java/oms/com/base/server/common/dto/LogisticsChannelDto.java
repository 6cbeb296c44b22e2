package oms.com.base.server.common.dto;

import java.io.Serializable;
import lombok.Data;

/**
 * Result row of PoiLogisticsChannelMapper.getChannnelInfoByPoiId; no member is read in Java.
 */
@Data
public class LogisticsChannelDto implements Serializable {
}
