/*
 * Inserts one TenantDataStatisticsExport record and returns nothing.
 */
package oms.com.base.server.common.service.statistics;

import oms.com.base.server.common.model.statistics.TenantDataStatisticsExport;

public interface TenantDataStatisticsExportService {

    void insert(TenantDataStatisticsExport tenantDataStatisticsExport);
}
