/*
 * Exposes poi records as a Dubbo and Spring service, mostly by passing calls straight to PoiDao or
 * PoiMapper, with extra logic in a few places. Saving a new poi also inserts a linked
 * offline-channel shop and refreshes the tenant's cached city list in Redis. Deleting a poi first
 * checks that the tenant keeps at least one poi and that at most one offline shop is bound to it.
 * Paged queries use PageHelper, so each startPage call must come right before the mapper query it
 * limits. Report methods fill caller-supplied rows with poi names and compute gross profit and its
 * percentage rate.
 */
package oms.com.base.server.service;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.base.Joiner;
import oms.com.base.server.common.constants.PageResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.dto.PoiApproveDto;
import oms.com.base.server.common.enums.ChannelEnum;
import oms.com.base.server.common.enums.PoiTypeEnum;
import oms.com.base.server.common.enums.ReturnCodeEnum;
import oms.com.base.server.common.model.CityEntity;
import oms.com.base.server.common.model.Poi;
import oms.com.base.server.common.model.Shop;
import oms.com.base.server.common.service.BaseCityService;
import oms.com.base.server.common.service.BasePoiService;
import oms.com.base.server.common.utils.BusinessException;
import oms.com.base.server.common.utils.RedisClientUtil;
import oms.com.base.server.common.utils.StringUtil;
import oms.com.base.server.common.utils.UniqueKeyGenerator;
import oms.com.base.server.common.vo.CityPoiNewVo;
import oms.com.base.server.common.vo.CityPoiVo;
import oms.com.base.server.common.vo.DashboardPoiVo;
import oms.com.base.server.common.vo.OfflineModelData;
import oms.com.base.server.common.vo.OperationalDataVo;
import oms.com.base.server.common.vo.PoiApproveVo;
import oms.com.base.server.common.vo.PoiChannelVo;
import oms.com.base.server.common.vo.PoiCityVo;
import oms.com.base.server.common.vo.PoiDataVo;
import oms.com.base.server.common.vo.PoiInfo;
import oms.com.base.server.common.vo.PoiListVo;
import oms.com.base.server.common.vo.PoiOfUser;
import oms.com.base.server.common.vo.statistics.tenant.TenantTotalVo;
import oms.com.base.server.dao.PoiDao;
import oms.com.base.server.dao.ShopDao;
import oms.com.base.server.dao.mapper.PoiMapper;
import oms.com.base.server.dao.mapper.ShopMapper;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Published both as a Dubbo service and as a Spring bean, so it can be called remotely and
 * injected locally.
 */
@DubboService
@Service
public class BasePoiServiceImpl implements BasePoiService {

	
	private static final Logger log = LoggerFactory.getLogger(BasePoiServiceImpl.class);
	
    @Autowired
    private PoiDao poiDao;
    @Autowired
	private PoiMapper poiMapper;
    @Autowired
	private ShopDao shopDao;
    @Autowired
	private ShopMapper shopMapper;
    /**
     * Supplies the per-tenant city list that save writes to Redis.
     */
    @Resource
    private BaseCityService baseCityService;

    @Override
    public Poi getById(Long id) {
        return poiDao.getById(id);
    }

    @Transactional
    public Map<String, Object> save(Poi poi) {
    	Map<String, Object> params = new HashMap<>();
       Poi poiDB = poiDao.getById(poi.getId());
        Shop shop = new Shop();
		if (poiDB == null) {
			poiDao.insert(poi);
			shop.setViewId(UniqueKeyGenerator.generateViewId());
			shop.setTenantId(poi.getTenantId());
			// Reads the poi id after the insert, so the shop points at the id the insert left on
			// the object. The shop gets status 2, order confirm 1 and the offline-shop channel.
			shop.setPoiId(poi.getId());
			shop.setCity(poi.getCityId());
			shop.setName(poi.getName());
			shop.setAddress(poi.getAddress());
			shop.setPhone(poi.getPhone());
			shop.setStatus(2);
			shop.setLon(poi.getLon());
			shop.setLat(poi.getLat());
			shop.setOrderConfirm(1);
			shop.setChannelId(ChannelEnum.CHANNEL_OFFLINE_SHOP.getValue());
			shopDao.insert(shop);
			params.put("shopId", shop.getId());
		} else {
			poiDao.update(poi);
		}
		params.put("poi", poi);
		// Runs after both insert and update, so the cached city list reflects either change. The
		// Redis write is not part of the database transaction.
		List<CityEntity> list = baseCityService.getCityShop(poi.getTenantId());
		// Stored in the hash omsTenantCity_ as a JSON array, with the tenant id as the field.
		RedisClientUtil.hset("omsTenantCity_", poi.getTenantId()+"", JSON.toJSONString(list));
		return params;
    }

    public List<Poi> getByTenantId(Long tenantId, int status) {
        return poiDao.getList(tenantId, status, "", "");
    }

    public List<Poi> getByTenantIdAndType(Long tenantId, int status, String types) {
        return poiDao.getList(tenantId, status, types, "");
    }

    public List<Poi> getList(Long tenantId, int status, String types, String selectText, String city) {
        // Passes null for the poi id list, the role and the admin user, so no per-user restriction
        // reaches the mapper.
        return poiMapper.getList(tenantId, status, types, selectText, city, null, null, null);
    }

    /**
     * A blank shopIds string returns an empty page with total 0 before any query runs. Only
     * adminUserRole 30 turns shopIds into a poi id list; for any other role poiList stays null and
     * is passed that way.
     */
    public PoiListVo getList1(Long tenantId, int status, String types, String selectText, String city, Long adminUserId, Integer adminUserRole, int pageIndex, int pageSize, String shopIds,
							  String shopProperties, String poiGroupId) {
		PoiListVo pageInfo = new PoiListVo();
		if(StringUtil.isBlank(shopIds)) {
			pageInfo.setPage(new ArrayList<>());
			pageInfo.setTotal(0L);
			return pageInfo;
		}
		List<Long> poiList =  null;
    		if(null != adminUserRole && adminUserRole.intValue() == 30) {
    			poiList = poiMapper.getPoiListByAdminUserId(shopIds);
    		}
    	// startPage binds to the next mapper query on this thread, so no other query may run
    	// between it and getListPage. page.getTotal is read only after that query.
    	Page<Object> page = PageHelper.startPage(pageIndex, pageSize);
		List<Poi> list = poiMapper.getListPage(tenantId, status, types, selectText, city,poiList, adminUserRole,adminUserId);
		log.info("base端---list {}",list);
		pageInfo.setPage(list);
		pageInfo.setTotal(page.getTotal());
		log.info("base端6666666---list {}",pageInfo);
        return pageInfo;
    }

    public Poi getByPoiId(Long poiId) {
        return poiDao.getById(poiId);
    }

    public List<CityPoiVo> getCityPoiVoListByAdminUserId(String poiIds, String poiType) {
        return poiDao.getCityPoiVoListByAdminUserId(poiIds, poiType);
    }
    
    @Override
    public List<CityPoiNewVo> getCityPoiListByAdminUserId(String poiIds, String poiType) {
    	// Converts the poiType text to an int and maps it through PoiTypeEnum. The mapper receives
    	// the enum's display value, not the raw number.
    	return poiMapper.getCityPoiListByAdminUserId(poiIds, PoiTypeEnum.getByValue(StringUtil.toIntValue(poiType)).getDisplay());
    }
    
    public List<CityPoiNewVo> getCityPoiShopListByAdminUserId(String poiIds, String poiType,Integer channelId) {
    	return poiMapper.getCityPoiShopListByAdminUserId(poiIds, PoiTypeEnum.getByValue(StringUtil.toIntValue(poiType)).getDisplay(),channelId);
	}

    public Poi getOnlineTradePoiByCityIdTenantId(Long cityId, Long tenantId) {
        return poiDao.getOnlineTradePoiByCityIdTenantId(cityId, tenantId);
    }

    public List<PoiOfUser> getPoiByShops(String shopIds) {
    		return poiMapper.getPoiByShops(shopIds);
	}
    
    /**
     * Writes name, city, gross profit and rate into the given rows in place and returns the same
     * list. Null or empty input comes back unchanged.
     */
    public List<PoiDataVo> getPoiData(List<PoiDataVo> poiDataVoList) {
        if (CollectionUtils.isNotEmpty(poiDataVoList)) {
            // Collecting distinct ids lets one batch lookup serve rows that share a poi. poiId is
            // parsed with Long.valueOf, so a non-numeric id throws.
            List<Long> poiIds = poiDataVoList.stream().map(l -> Long.valueOf(l.getPoiId())).distinct().collect(Collectors.toList());
            Map<Long, Poi> poiMap = poiMapper.getPoiByIds(poiIds);
            for (PoiDataVo poiDataVo : poiDataVoList) {
                Poi poi = poiMap.get(Long.valueOf(poiDataVo.getPoiId()));
                // Rows whose poi is not found are left as they were.
                if(poi == null){
                    continue;
                }
                poiDataVo.setPoiName(Optional.ofNullable(poi.getName()).orElse(""));
                poiDataVo.setPoiCity(poi.getCityId());
                // Profit and rate are each computed from the row's own amounts, so neither depends
                // on the other.
                poiDataVo.setGrossProfit(getGrossProfit(poiDataVo));
                poiDataVo.setGrossProfitRate(getGrossProfitRate(poiDataVo));
            }
        }
        return poiDataVoList;
    }

    public List<Long> getAllListByTenantId(Long tenantId){
    	return poiMapper.getAllListByTenantId(tenantId);
    }

    public List<TenantTotalVo> getByTenantIdGroupCount(List<Long> tenantIdList){
    	return poiMapper.getByTenantIdGroupCount(tenantIdList);
    }

    public TenantTotalVo getByTenantIdCount(Long tenantId) {
    	return poiMapper.getByTenantIdCount(tenantId);
	}

    public List<Long> getPoiListByAdminUserId(String shopIds) {
        return poiMapper.getPoiListByAdminUserId(shopIds);
    }

    public Long getPoiIdByShop(Long shopId) {
        return poiMapper.getPoiIdByShop(shopId);
    }

    public Map<Long,Poi> getPoiByIds(List ids) {
        return poiMapper.getPoiByIds(ids);
    }

    public List<DashboardPoiVo> getDashboardPoiVo(Long tenantId) {
        return poiMapper.getDashboardPoiVo(tenantId);
    }

    @Override
    public List<Poi> getPoiByIdList(List<Long> idList) {
        return poiMapper.getPoiByIdList(idList);
    }

    public List<PoiCityVo> cityPoiList(Long id, Long tenantId) {
        return poiMapper.cityPoiList(id, tenantId);
    }

    public PoiChannelVo getPoiChannelVoMap(Long poiId) {
        return poiMapper.getPoiChannelVoMap(poiId);
    }

    public List<Long> getPoiList(OperationalDataVo operationalDataVo) {
        return poiMapper.getPoiList(operationalDataVo);
    }

    @Override
    public List<Poi> getByCityIdList(Long cityId, Long tenantId,String poiIds) {
        return poiMapper.getByCityIdList(tenantId,cityId,poiIds);
    }

    public int updatePolStatus(Long poiId, Long status) {
    	return poiMapper.updatePolStatus(poiId, status);
	}
    
    public void updateStationByPoiId(String poiId, String stationCommonId, String stationChannelId, String merchantId) {
        poiDao.updateStationByPoiId(poiId, stationCommonId, stationChannelId, merchantId);
    }

    /**
     * Delegates to getCityPoi with a null city id.
     */
    public List<PoiInfo> getAllCityPoi(Integer tenantId) {                 
        return getCityPoi(tenantId,null);
    }
    
    public int getCityCount(Long tenantId) {
    	return poiMapper.getCityCount(tenantId);
    }

    public int getPoiCount(Long tenantId) {
    	return poiMapper.getPoiCount(tenantId);
    }
	
	public Long getCityIdByPoiId(Long poiId) {
		return poiMapper.getCityIdPoiId(poiId);
	}
	
	public Poi getPoiBySinceCode(Long tenantId, String sinceCode) {
		return poiMapper.getPoiBySinceCode(tenantId, sinceCode);
	}

    public List<Poi> getByTenantIdCityIdsAndStatusList(Long tenantId, List<Long> cityIds) {
        return poiMapper.getByTenantIdCityIdsAndStatusList(tenantId, cityIds);
    }

    public List<PoiInfo> getCityPoi(Integer tenantId, Integer cityId) {
        return poiMapper.getCityPoi(tenantId, cityId);
    }

    public List<Poi> getByTenantIdCityIdAndStatusList(Integer tenantId, Integer cityId, List<Integer> poiStatusList) {
		// Joins the statuses into a comma string and drops nulls: [1, null, 3] gives "1,3", and an
		// empty list gives an empty string.
		String status = Joiner.on(",").skipNulls().join(poiStatusList);
		return poiMapper.getByTenantIdCityIdAndStatusList(tenantId, cityId, status);
    }

    /**
     * Looks up each row's poi one at a time and sets its name. Rows without a matching poi keep
     * their existing name.
     */
    public List<OfflineModelData> offlineModelData(List<OfflineModelData> offlineModelDataList,long adminUserId) {
        if(CollectionUtils.isNotEmpty(offlineModelDataList)){
            for(OfflineModelData offlineModelData:offlineModelDataList){
                Poi poiInfo = poiDao.getById(offlineModelData.getPoiId());
                if(null != poiInfo){
                    offlineModelData.setPoiName(poiInfo.getName());
                }
            }
        }
        return offlineModelDataList;
    }

    public List<Poi> getPoiList(){
        return poiDao.getPoiList();
    }
    

	public List<Map<String, Object>> getFactoryList(Long tenantId) {
		return poiDao.getFactoryList(tenantId);
	}
	
	public Poi getNameById(Long id) {
		return poiDao.getNameById(id);
	}

	/**
	 * Deletes each id separately. An exception from delPoi is printed and counted as a failure. A
	 * deletion record with the user and the current time is written only for ids whose delete
	 * returned true. For example, three ids with one failure return ERROR with a message starting
	 * "1". An empty array counts zero of zero and returns SUCCEED.
	 */
	public Result delPoi(Long[] poiId, Long userId) {
		int deletedCount = 0,failedCount = 0;
		for(int i = 0; i<poiId.length; i++) {
			boolean delResult = false;
			try {
				delResult = poiMapper.delPoi(poiId[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(delResult) {
				deletedCount ++;
				poiMapper.delRecord(poiId[i], userId ,new Date());
			}else {
				failedCount ++;
			}
		}
		if(deletedCount == poiId.length) {
			return new Result(ReturnCodeEnum.SUCCEED);
		}else {
			return new Result(ReturnCodeEnum.ERROR,failedCount+"条数据删除失败，请刷新后重新操作");
		}
	}

	public Map<String, Object> approvalList(PoiApproveDto poiApproveDto) {
		// When both dates are given, " 00:00:00" is appended to the start and " 23:59:59" to the
		// end, so the range covers both whole days. If either date is empty, neither is changed.
		if(!poiApproveDto.getStartTime().equals("") && !poiApproveDto.getEndTime().equals("")) {
			poiApproveDto.setStartTime(poiApproveDto.getStartTime()+" 00:00:00");
			poiApproveDto.setEndTime(poiApproveDto.getEndTime()+" 23:59:59");
		}
		// Must come right before approvalList so that PageHelper limits that query; PageInfo then
		// reads the unpaged total from the returned page.
		PageHelper.startPage(poiApproveDto.getPageIndex(), poiApproveDto.getPageSize());
		List<PoiApproveVo> poiList =  poiMapper.approvalList(poiApproveDto);
		PageInfo<PoiApproveVo> pageInfo = new PageInfo<PoiApproveVo>(poiList);
		 long total = pageInfo.getTotal();
		 // The result uses the keys poiList for the rows and total for the unpaged count.
		 Map<String,Object> tempMap = new HashMap<>();
		 tempMap.put("poiList", poiList);
		 tempMap.put("total", total);
		return tempMap;
	}

	public Integer poiUnauditedNum(Long tenantId) {
		return poiMapper.poiUnauditedNum(tenantId);
	}

	/**
	 * A null income yields zero. Direct pois subtract the spread fee and all others subtract the
	 * factory supplier price: income 100 with spread fee 30 gives 70.
	 */
	public BigDecimal getGrossProfit(PoiDataVo poiDataVo) {
		log.info("=========="+poiDataVo);
        if(poiDataVo.getActualIncome() == null) {
            return BigDecimal.ZERO;

        }
        if (poiDataVo.getPoiType() == PoiTypeEnum.POI_TYPE_DIRECT.getValue().intValue()) {
            return poiDataVo.getActualIncome().subtract(poiDataVo.getSpreadFee());
        } else {
            return poiDataVo.getActualIncome().subtract(poiDataVo.getFactorySupplierPrice());
        }
    }

    /**
     * A zero income also returns zero, so the divide never runs with a zero divisor. The margin is
     * divided to four decimals with half-up rounding, then multiplied by 100. For example, income
     * 200 with factory supplier price 150 gives 50/200 = 0.2500, times 100 = 25.0000. Direct pois
     * use the supplier price and all others the factory supplier price.
     */
    public BigDecimal getGrossProfitRate(PoiDataVo poiDataVo) {
    	log.info("=========="+poiDataVo);
	    if(poiDataVo.getActualIncome() == null || poiDataVo.getActualIncome().compareTo(BigDecimal.ZERO) == 0) {
	        return BigDecimal.ZERO;

        }
        if (poiDataVo.getPoiType() == PoiTypeEnum.POI_TYPE_DIRECT.getValue().intValue()) {
            return poiDataVo.getActualIncome().subtract(poiDataVo.getSupplierPrice())
                    .divide(poiDataVo.getActualIncome(),4,BigDecimal.ROUND_HALF_UP)
                    .multiply(BigDecimal.valueOf(100));
        } else {
            return poiDataVo.getActualIncome().subtract(poiDataVo.getFactorySupplierPrice())
                    .divide(poiDataVo.getActualIncome(), 4, BigDecimal.ROUND_HALF_UP)
                    .multiply(BigDecimal.valueOf(100));
        }
    }
    
	/**
	 * Paging applies only when pageIndex is non-null and non-zero; otherwise the full list is
	 * fetched and PageInfo reports the list size as the total. The role sent to the mapper is
	 * always 30, whatever adminUserRole holds.
	 */
	public PageResult selectPoiListByPoiList(Integer pageIndex, Integer pageSize, Long tenantId, int status, String types, String selectText, String cityId, List<Long> poiList,
			Integer adminUserRole, Long adminUserId) {
		if(Objects.nonNull(pageIndex)&&pageIndex !=0){
            PageHelper.startPage(pageIndex, pageSize);
		}
		List<Poi> list = poiMapper.getList(tenantId, status, types, selectText, cityId, poiList,30,adminUserId);
		PageInfo<Poi> pageInfo = new PageInfo<Poi>(list);
        // An empty result returns zero for page, size, total and pages instead of the requested
        // values.
        if(org.apache.commons.collections4.CollectionUtils.isEmpty(list)){
            return new PageResult(list,0,0,0L,0);
        }else{
            return new PageResult(list,pageIndex,pageSize,pageInfo.getTotal(),pageInfo.getPages());
        }
	}

	/**
	 * First maps the shop ids to their poi ids within the tenant, then loads those pois for the
	 * same tenant.
	 */
	public List<Poi> getPoiByTenantIdShopIds(Long tenantId, List<Long> shopIds) {
		List<Long> poiIds =  shopMapper.getShopsByTenantIdAndIds(tenantId, shopIds);
		return poiMapper.getByTenantIdPoiIds(tenantId, poiIds);
	}


	/**
	 * Never returns null: an empty or null mapper result becomes a new empty list.
	 */
	@Override
	public List<Poi> getAllByTenantId(Long tenantId) {
		List<Poi> poiList = poiMapper.getAllByTenantId(tenantId);
		if (CollUtil.isEmpty(poiList)){
			return new ArrayList<>();
		}
		return poiList;
	}

	/**
	 * The checks run in this order: the poi must exist, the tenant must have more than one poi,
	 * and any bound shops must be exactly one offline-channel shop. rollbackFor covers checked
	 * exceptions too, so the poi delete and the shop delete commit or roll back together.
	 */
	@Transactional(rollbackFor = Exception.class)
	public void deletePoi(Long tenantId, Long poiId) {
		Poi poi = poiMapper.getById(poiId);
		if(poi==null){
			throw new BusinessException("该门店不存在");
		}

		List<Poi> poiList = poiMapper.getAllByTenantId(tenantId);
		// When the tenant has exactly one poi, deletion is refused with a business error.
		if (poiList.size() == 1){
			throw new BusinessException("发货门店删除失败,请至少保留一个发货门店");
		}

		List<Shop> shopList = shopMapper.getByPoi(tenantId,poiId);
		if (CollUtil.isNotEmpty(shopList)) {
			// only a single shop on channel 11 may be removed together with the poi
			if (shopList.size() == 1 && shopList.get(0).getChannelId() == ChannelEnum.CHANNEL_OFFLINE_SHOP.getValue().intValue()) {
				poiMapper.deletePoi(tenantId,poiId);
				shopMapper.deleteByPrimaryKey(shopList.get(0).getId());
			} else {
				// Two or more bound shops, or a single shop on another channel, block the
				// deletion.
				throw new BusinessException("发货门店删除失败,该发货门店存在绑定的渠道店铺");
			}

		} else {
			// With no bound shops, the poi is deleted on its own.
			poiMapper.deletePoi(tenantId, poiId);
		}
	}

	public Poi getPoiByPoiName(Long tenantId, String poiName) {
		return poiMapper.getPoiByPoiName(tenantId, poiName);

	}

	public Poi getPoiByStationCommonId(String stationCommonId) {
		return poiMapper.selectOneByStationCommonId(stationCommonId);
	}

	/**
	 * Sets each poi's contact person to its name cut to at most 10 characters; a 12-character name
	 * keeps its first 10. All rows are then written in one batch call.
	 */
	public void batchUpdate() {
		List<Poi> all = poiMapper.getAll();
		for (Poi poi : all) {
			String name = poi.getName();
			if (name.length()>10){
				name= name.substring(0, 10);
			}
			poi.setContactPerson(name);
		}
		poiMapper.batchUpdate(all);
	}

	/**
	 * Never returns null: an empty or null mapper result becomes a new empty list.
	 */
	@Override
	public List<CityPoiVo> getCityPoiVoListByPoiIds(Long tenantId, List<Long> poiIds,Integer status) {
		List<CityPoiVo> list=poiMapper.getCityPoiVoListByPoiIds(tenantId, poiIds,status);
		if (CollUtil.isEmpty(list)){
			return new ArrayList<>();
		}
		return list;
	}

	public List<Poi> getPoiListByStationCommonId(List<String> stationCommonIdList) {
		return poiMapper.selectPoiListByStationCommonId(stationCommonIdList);
	}

	/**
	 * Groups every poi by tenant id. An empty result returns an empty map rather than null.
	 */
	public Map<Long,List<Poi>> getPoiListAllGroupMap(){
		Map<Long,List<Poi>> resultMap = new HashMap<>();
		List<Poi> list = poiMapper.getAllList();
		if (CollectionUtils.isEmpty(list)){
			return resultMap;
		}
		resultMap = list.stream().collect(Collectors.groupingBy(item->item.getTenantId()));
		return resultMap;
	}

}
