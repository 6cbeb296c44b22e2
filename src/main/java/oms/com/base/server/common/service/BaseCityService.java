/*
 * City reads and writes: two save methods, lookups by id, name, code or tenant, and listings as
 * City, CityDto or CityEntity.
 */
package oms.com.base.server.common.service;

import java.util.List;
import oms.com.base.server.common.dto.CityDto;
import oms.com.base.server.common.model.City;
import oms.com.base.server.common.model.CityEntity;

public interface BaseCityService {

    void save(City city);
    void saveCity(City city);
    City getById(Long id);
    City getByName(String name);
    List<City> getList();
    /**
     * Overloaded: one version takes a CityDto and the other takes no argument.
     */
    List<CityDto> getCityList(CityDto cityDto);
    List<CityDto> getCityList();
    Integer getCount();
    List<CityEntity> getCityShop(Long tenantId);
    String getByCityCode(String cityCode);
    List<City> getCityByTenantId(Long tenantId);
    /**
     * Takes Integer ids, although City.id is Long.
     */
    List<City> getByIdList(List<Integer> cityIdList);
    City getCityByCode(String cityCode);
    List<String> getByIds(String cityIds);
}
