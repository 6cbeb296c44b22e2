/*
 * Reads the cities a tenant can access and updates tenant city statuses from a list of
 * AccessCityDto entries.
 */
package oms.com.base.server.common.service;

import java.util.List;
import oms.com.base.server.common.dto.AccessCityDto;
import oms.com.base.server.common.model.City;

public interface BaseAccessCityService {

    List<City> getAccessCityList(Long tenantId);
    int updateTenantCityStatus(List<AccessCityDto> accessCityDtos);
}
