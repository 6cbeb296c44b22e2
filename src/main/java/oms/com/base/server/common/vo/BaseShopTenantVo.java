/*
 * Lombok @Data bean carrying a shop's id and name together with its tenant, poi and channel
 * identifiers.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class BaseShopTenantVo implements Serializable {
    private Long shopId;
    private String shopName;
    private Long tenantId;
    private String tenantName;
    private Long poiId;
    private Integer channelId;
}
