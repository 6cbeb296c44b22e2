/*
 * Row bean of base_logistics_channel tying a tenant and merchant to one logistics channel, with a
 * numeric id, a viewId and timestamps.
 */
package oms.com.base.server.entity.logistics;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 租户物流渠道 base_logistics_channel; status 1 = 当前有效, logisticsStatus "1" = 开启.
 */
@Data
public class BaseLogisticsChannel implements Serializable {
    private Long id;

    private Long viewId;

    private Long tenantId;

    private Long merchantId;

    private String logisticsType;

    private String channel;

    private String channelName;

    private String iconUrl;

    /**
     * Kept as a String, so it compares against "1", not 1.
     */
    private String logisticsStatus;

    private Integer status;

    private Date createTime;

    private Date updateTime;
}
