/*
 * Groups a tenant and a merchant, each with id and name, with a list of the tenant's logistics
 * channel entries.
 */
package oms.com.base.server.common.dto.logistics;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class LogisticsDto implements Serializable {
    private Long tenantId;
    private String tenantName;
    private Long merchantId;
    private String merchantName;
    private List<TenantLogisticsChannelDto> logisticsChannelDtoLIst;
}
