/*
 * Extra tenant data that links a tenant id to a merchant id and a third channel merchant id.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class TenantExtend implements Serializable {
    private static final long serialVersionUID = 1L;

    private String merchantId;
    private String merchantThirdChannelId;
    private Long tenantId;
}
