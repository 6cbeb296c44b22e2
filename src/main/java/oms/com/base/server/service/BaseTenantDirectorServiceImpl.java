/*
 * Reads tenant director rows and turns a comma-separated list of director ids into their names,
 * using an id-to-row map built once by getTenantDirectorMap and passed into getBusinessCategory.
 */
package oms.com.base.server.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import oms.com.base.server.common.model.TenantDirector;
import oms.com.base.server.common.service.BaseTenantDirectorService;
import oms.com.base.server.common.utils.StringUtil;
import oms.com.base.server.dao.mapper.TenantDirectorMapper;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@DubboService
@Service
public class BaseTenantDirectorServiceImpl implements BaseTenantDirectorService {
    private static final Logger log = LoggerFactory.getLogger(BaseTenantDirectorServiceImpl.class);
    @Autowired
    private TenantDirectorMapper tenantDirectorMapper;

    public TenantDirector getById(Integer id) {
        return tenantDirectorMapper.selectByPrimaryKey(id);
    }

    public Map<Long, TenantDirector> getTenantDirectorMap() {
        Map<Long, TenantDirector> resultMap = new HashMap<>();
        List<TenantDirector> list = tenantDirectorMapper.selectAll();
        if (CollectionUtils.isEmpty(list)){
            return resultMap;
        }
        // Keys are the row ids; Collectors.toMap throws IllegalStateException if two rows share an
        // id.
        resultMap = list.stream().collect(Collectors.toMap(o -> o.getId(),o -> o));
        return resultMap;
    }

    /**
     * With map {1: A, 3: B} and input "1,2,3", id 2 is skipped and the result is " A B", each name
     * prefixed by a space. Blank input gives an empty string, and a part that is not a plain
     * number, such as " 2", makes Long.parseLong throw NumberFormatException.
     */
    public String getBusinessCategory(Map<Long, TenantDirector> tenantDirectorMap, String businessCategory) {
        String str = "";
        if (StringUtil.isBlank(businessCategory)){
            return str;
        }
        String[] categorys = businessCategory.split(",");
        // split never returns null; an input of only commas, such as ",", gives a zero-length
        // array.
        if (Objects.isNull(categorys) || categorys.length == 0){
            return str;
        }
        for (String category : categorys) {
            TenantDirector tenantDirector = tenantDirectorMap.get(Long.parseLong(category));
            if (Objects.nonNull(tenantDirector)){
                str += " " + tenantDirector.getName();
            }
        }
        return str;
    }
}
