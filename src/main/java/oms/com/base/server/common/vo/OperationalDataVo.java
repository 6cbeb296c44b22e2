/*
 * Tenant id and Integer city id pair, both nullable.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class OperationalDataVo implements Serializable {
    private Long tenantId;
    private Integer cityId;
}
