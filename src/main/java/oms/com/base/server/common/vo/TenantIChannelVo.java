/*
 * Channel id and Integer status pair, the element type of TenantInfoVo's channel list.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class TenantIChannelVo implements Serializable {
    private Integer channelId;
    private Integer status;
}
