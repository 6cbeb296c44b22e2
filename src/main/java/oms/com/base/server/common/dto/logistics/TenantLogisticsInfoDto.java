/*
 * Holds a merchant id and name with the list of channel types it uses.
 */
package oms.com.base.server.common.dto.logistics;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class TenantLogisticsInfoDto implements Serializable {
    private Long merchantId;
    private String merchantName;
    private List<String> channelType;
}
