/*
 * Per-channel figures: channel id, name and avatar with an order count and BigDecimal income; any
 * field not set stays null.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class OnlineModelData implements Serializable {
    private Integer channelId;
    private String channelName;
    private String channelAvatar;
    private Integer count;
    private BigDecimal income;
}
