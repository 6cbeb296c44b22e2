/*
 * Exposes, as both a Dubbo service and a Spring bean, a single write path that stores a tenant
 * statistics export entity through its mapper.
 */
package oms.com.base.server.service.statistics;

import oms.com.base.server.common.model.statistics.TenantDataStatisticsExport;
import oms.com.base.server.common.service.statistics.TenantDataStatisticsExportService;
import oms.com.base.server.dao.mapper.statistics.TenantDataStatisticsExportMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@DubboService
@Service
public class TenantDataStatisticsExportServiceImpl implements TenantDataStatisticsExportService {

    private final static Logger log = LoggerFactory.getLogger(TenantDataStatisticsExportServiceImpl.class);

    @Autowired
    TenantDataStatisticsExportMapper tenantDataStatisticsExportMapper;

    /**
     * Passes the entity straight to the mapper insert with no checks or defaults and discards the
     * mapper's result, so callers learn of failures only through exceptions.
     */
    public void insert(TenantDataStatisticsExport tenantDataStatisticsExport) {
        tenantDataStatisticsExportMapper.insert(tenantDataStatisticsExport);
    }
}
