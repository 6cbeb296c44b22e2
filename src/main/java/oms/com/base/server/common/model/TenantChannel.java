/*
 * Per-tenant settings for one channel: account username and password, parameter string, tenant
 * number, key, shop time, bank name and status.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class TenantChannel implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    /**
     * Integer, matching Channel.id, while tenantId is Long like Tenant.id.
     */
    private Integer channelId;
    private Date createTime;
    private Date updateTime;
    private Integer status;
    private String channelUsername;
    private String channelPassword;
    private String channelParam;
    private String channelTenantNum;
    private Integer paramEffective;
    private String channelKey;
    private String shopTime;
    private String bankName;
}
