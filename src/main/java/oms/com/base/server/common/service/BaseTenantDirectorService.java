/*
 * Looks up TenantDirector entries one at a time by Integer id or all at once as a Long-keyed map,
 * and turns a business category string into another string using such a map.
 */
package oms.com.base.server.common.service;

import java.util.Map;
import oms.com.base.server.common.model.TenantDirector;

public interface BaseTenantDirectorService {

    TenantDirector getById(Integer id);
    Map<Long, TenantDirector> getTenantDirectorMap();
    String getBusinessCategory(Map<Long, TenantDirector> tenantDirectorMap, String businessCategory);
}
