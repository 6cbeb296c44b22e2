/*
 * Provides city reads and writes as a Dubbo service and Spring bean, mostly passing through to
 * CityDao. getCityList converts a CityDto filter to a City with dto2do, queries, and converts each
 * result back with do2dto. Only the fields those two helpers copy cross that boundary.
 * getCityByTenantId instead derives city ids from the tenant's shops through BaseShopService
 * before loading cities.
 */
package oms.com.base.server.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import oms.com.base.server.common.constants.CommonConstant;
import oms.com.base.server.common.dto.CityDto;
import oms.com.base.server.common.model.City;
import oms.com.base.server.common.model.CityEntity;
import oms.com.base.server.common.model.ShopEntity;
import oms.com.base.server.common.service.BaseCityService;
import oms.com.base.server.common.service.BaseShopService;
import oms.com.base.server.common.vo.ShopAllVo;
import oms.com.base.server.dao.CityDao;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@DubboService
@Service
public class BaseCityServiceImpl implements BaseCityService {

    private static final Logger log = LoggerFactory.getLogger(BaseCityServiceImpl.class);

    @Autowired
    private CityDao cityDao;

    @Resource
    private BaseShopService baseShopService;

    /**
     * Upserts by id inside one transaction: it reads the row, then inserts when it is absent and
     * updates otherwise, so both steps commit or roll back together.
     */
    @Transactional
    public void save(City city) {
        City cityDB = cityDao.getById(city.getId());
        if (cityDB == null) {
            cityDao.insert(city);
        } else {
            cityDao.update(city);
        }
    }

    /**
     * Inserts with insertCity and does no existence check, unlike save.
     */
    public void saveCity(City city) {
        cityDao.insertCity(city);
    }

    public City getById(Long id) {
        return cityDao.getById(id);
    }

    public City getByName(String name) {
        return cityDao.getByName(name);
    }

    public List<City> getList() {
        return cityDao.getList();
    }

    public List<CityDto> getCityList(CityDto cityDto) {
        City city = dto2do(cityDto);
        List<City> cityList = cityDao.getCityList(city);
        return doList2DtoList(cityList);
    }

    /**
     * Lists only cities whose status is CITY_STATUS_NORMAL, by building a filter DTO with just
     * that status set.
     */
    public List<CityDto> getCityList() {
        CityDto cityDto = new CityDto();
        cityDto.setStatus(CommonConstant.CITY_STATUS_NORMAL);
        return getCityList(cityDto);
    }

    public Integer getCount() {
        return cityDao.getCount();
    }

    @Override
    public List<CityEntity> getCityShop(Long tenantId) {
        return cityDao.getCityShop(tenantId);
    }

    public String getByCityCode(String cityCode) {
        return cityDao.getByCityCode(cityCode);
    }

    /**
     * A null DTO yields a bare City, so the query gets no filter values from it. The id is never
     * copied, only the fields listed below.
     */
    private City dto2do(CityDto cityDto){
        City city = new City();
        if(Objects.isNull(cityDto)){
            return city;
        }
        city.setViewId(cityDto.getViewId());
        city.setName(cityDto.getName());
        city.setEnglishName(cityDto.getEnglishName());
        // Copies status only when it is present; otherwise the City keeps its own default status.
        if (Objects.nonNull(cityDto.getStatus())) {
            city.setStatus(cityDto.getStatus());
        }
        city.setDdCode(cityDto.getDdCode());
        city.setPictureUrl(cityDto.getPictureUrl());
        city.setCityCode(cityDto.getCityCode());
        return city;
    }

    private CityDto do2dto(City city) {
        CityDto cityDto = new CityDto();
        // A null city becomes an empty DTO in the result rather than being skipped.
        if (Objects.isNull(city)) {
            return cityDto;
        }
        cityDto.setViewId(city.getViewId());
        cityDto.setName(city.getName());
        cityDto.setEnglishName(city.getEnglishName());
        cityDto.setStatus(city.getStatus());
        cityDto.setDdCode(city.getDdCode());
        cityDto.setPictureUrl(city.getPictureUrl());
        cityDto.setCityCode(city.getCityCode());
        return cityDto;
    }

    private List<CityDto> doList2DtoList(List<City> cityList) {
        List<CityDto> cityDtoList = new ArrayList<>();
        // Null or empty input gives an empty list, never null.
        if (CollectionUtils.isEmpty(cityList)) {
            return cityDtoList;
        }
        for (City city : cityList) {
            cityDtoList.add(do2dto(city));
        }
        return cityDtoList;
    }
    public List<City> getCityByTenantId(Long tenantId) {
        // Fetches the tenant's shops in normal statuses with group type 2; if there are no shops
        // it returns an empty list without a city query.
        List<ShopAllVo> shopAllVoList = baseShopService.getShopByTenantIdAndStatusListAndGroupType(tenantId, ShopEntity.NORMAL_STATUS_TYPE_LIST,2);
        if (CollectionUtils.isEmpty(shopAllVoList)) {
            return new ArrayList<>(1);
        }
        // distinct runs on the shop records before mapping, so two shops in the same city still
        // put that city id in the list twice.
        List<Integer> cityIdList = shopAllVoList.stream().distinct().map(x -> x.getCity()).collect(Collectors.toList());
        return getByIdList(cityIdList);
    }

    public List<City> getByIdList(List<Integer> cityIdList) {
        return cityDao.getByIdList(cityIdList);
    }

    public City getCityByCode(String cityCode) {
        return cityDao.getCityByCode(cityCode);
    }

    public List<String> getByIds(String cityIds) {
        return cityDao.getByIds(cityIds);
    }
}
