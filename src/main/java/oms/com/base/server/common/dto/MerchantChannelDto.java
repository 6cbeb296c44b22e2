package oms.com.base.server.common.dto;

import java.io.Serializable;
import lombok.Data;

/**
 * Status of one channel for one tenant (tenant_channel).
 */
@Data
public class MerchantChannelDto implements Serializable {
    private Long tenantId;
    private Integer channelId;
    private Integer status;
}
