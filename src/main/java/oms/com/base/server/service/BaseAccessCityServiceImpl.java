/*
 * Exposes tenant access-city operations as both a Dubbo service and a Spring bean, passing each
 * call straight to AccessCityDao with no logic of its own.
 */
package oms.com.base.server.service;

import java.util.List;

import oms.com.base.server.common.dto.AccessCityDto;
import oms.com.base.server.common.enums.OrderTypeEnum;
import oms.com.base.server.common.model.City;
import oms.com.base.server.common.service.BaseAccessCityService;
import oms.com.base.server.dao.AccessCityDao;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@DubboService
@Service
public class BaseAccessCityServiceImpl implements BaseAccessCityService {


    @Autowired
    private AccessCityDao accessCityDao;

    @Override
    public List<City> getAccessCityList(Long tenantId) {
        // Returns whatever the DAO yields for the tenant; no filtering or null handling happens
        // here.
        return accessCityDao.getAccessCityList(tenantId);
    }

    public  int updateTenantCityStatus(List<AccessCityDto> accessCityDtos) {
        return accessCityDao.updateTenantCityStatus(accessCityDtos);
    }

    /**
     * Prints the display text of the order type whose value is 1 to standard output; it is
     * separate from the service methods.
     */
    public static void main(String[] args) {
        String display = OrderTypeEnum.getByValue(1).getDisplay();
        System.out.println(display);
    }
   
}
