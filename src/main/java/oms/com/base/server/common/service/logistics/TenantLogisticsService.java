/*
 * Returns the TenantLogisticsInfoDto for one tenant id.
 */
package oms.com.base.server.common.service.logistics;

import oms.com.base.server.common.dto.logistics.TenantLogisticsInfoDto;

public interface TenantLogisticsService {

    TenantLogisticsInfoDto getLogisticsInfo(Long tenantId);
}
