/*
 * Inserts one TenantDataStatisticsTenantPoi record and returns nothing.
 */
package oms.com.base.server.common.service.statistics;

import oms.com.base.server.common.model.statistics.TenantDataStatisticsTenantPoi;

public interface TenantDataStatisticsTenantPoiService {

    void insert(TenantDataStatisticsTenantPoi tenantDataStatisticsTenantPoi);
}
