/*
 * Maps one row of base_logistics_tenant, which ties a tenant to a logistics merchant. Lombok
 * generates the accessors, equals and hashCode.
 */
package oms.com.base.server.entity.logistics;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 租户物流商户 base_logistics_tenant; status 1 = 当前有效.
 */
@Data
public class BaseLogisticsTenant implements Serializable {
    private Long id;

    private Long viewId;

    private Long tenantId;

    private String tenantName;

    private Long merchantId;

    private String merchantName;

    private Integer status;

    private Date createTime;

    private Date updateTime;
}
