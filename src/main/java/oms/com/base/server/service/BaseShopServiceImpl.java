/*
 * Implements the shop service on top of the shop table, reading and writing through ShopDao and
 * ShopMapper and drawing on tenant, channel, POI, city and location services. Most methods hand
 * their arguments straight to one query. The others do one of four jobs: create or merge shop rows
 * and apply settings by loading a row, overwriting fields and writing it back selectively; turn
 * shop-id lists into comma-separated strings for bill filters; compute shop-to-user distances
 * through lbsService; or group shops into nested maps for listing and goods copying. Shop status
 * filters go to the mapper as comma lists such as "2,3". PageHelper paging only works when
 * startPage is called right before the mapper query it should page.
 */
package oms.com.base.server.service;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.base.Joiner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.dto.BillDto;
import oms.com.base.server.common.dto.ShopBaseSettingDto;
import oms.com.base.server.common.dto.ShopBusinessDto;
import oms.com.base.server.common.dto.ShopDeliverDto;
import oms.com.base.server.common.dto.ShopInfoDto;
import oms.com.base.server.common.dto.ShopRepositoryDto;
import oms.com.base.server.common.dto.business.AdminShopChannelReq;
import oms.com.base.server.common.dto.business.AdminShopChannelRes;
import oms.com.base.server.common.enums.ChannelEnum;
import oms.com.base.server.common.enums.ReturnCodeEnum;
import oms.com.base.server.common.model.City;
import oms.com.base.server.common.model.Poi;
import oms.com.base.server.common.model.Shop;
import oms.com.base.server.common.model.Tenant;
import oms.com.base.server.common.model.TenantChannel;
import oms.com.base.server.common.service.BaseAccessCityService;
import oms.com.base.server.common.service.BaseChannelService;
import oms.com.base.server.common.service.BasePoiService;
import oms.com.base.server.common.service.BaseShopService;
import oms.com.base.server.common.service.BaseTenantChannelService;
import oms.com.base.server.common.service.statistics.TenantDataStatisticsService;
import oms.com.base.server.common.utils.DateTimeUtil;
import oms.com.base.server.common.utils.StringUtil;
import oms.com.base.server.common.utils.UniqueKeyGenerator;
import oms.com.base.server.common.vo.BaseShopTenantVo;
import oms.com.base.server.common.vo.CityPoiNewVo;
import oms.com.base.server.common.vo.CityShopVo;
import oms.com.base.server.common.vo.ShopAllVo;
import oms.com.base.server.common.vo.ShopBaseSettingVo;
import oms.com.base.server.common.vo.ShopBusinessVo;
import oms.com.base.server.common.vo.ShopCityVo;
import oms.com.base.server.common.vo.ShopConfVo;
import oms.com.base.server.common.vo.ShopDeliverVo;
import oms.com.base.server.common.vo.ShopInfoVo;
import oms.com.base.server.common.vo.ShopIsPopupVo;
import oms.com.base.server.common.vo.ShopLbsVo;
import oms.com.base.server.common.vo.ShopNoticeVo;
import oms.com.base.server.common.vo.ShopTenantVo;
import oms.com.base.server.common.vo.ShopVo;
import oms.com.base.server.common.vo.ShopsVo;
import oms.com.base.server.common.vo.statistics.tenant.TenantShopVo;
import oms.com.base.server.dao.PoiDao;
import oms.com.base.server.dao.ShopDao;
import oms.com.base.server.dao.TenantDao;
import oms.com.base.server.dao.mapper.ShopMapper;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.gavaghan.geodesy.GlobalCoordinates;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered both as a Dubbo service and as a Spring bean, so remote callers and local beans share
 * this one implementation.
 */
@DubboService
@Service
public class BaseShopServiceImpl implements BaseShopService {

    private static final Logger log = LoggerFactory.getLogger(BaseShopServiceImpl.class);

    /**
     * The DAO and the generated mapper both reach the shop table; the selective updates and most
     * newer queries go through shopMapper.
     */
    @Resource
    private ShopDao dao;

    @Resource
    private BaseTenantChannelService tenantChannelService;

    @Resource
    private TenantDao tenantDao;

    @Resource
    private BasePoiService poiService;

    @Resource
    private PoiDao poiDao;

    @Resource
    private ShopMapper shopMapper;

    /**
     * Used only to compute the distance between two GlobalCoordinates in getShopConf and
     * getShopLbsByShopIdList.
     */
    @Resource
    private BaseLbsServiceImpl lbsService;

    @Resource
    private BaseTenantChannelService baseTenantChannelService;

    @Resource
    private BaseAccessCityService baseAccessCityService;

    /**
     * A reference to this service's own interface; shopsForGoodsCopy loads shops through it rather
     * than calling getByShopIds directly.
     */
    @Resource
    private BaseShopService baseShopService;

    @Resource
    private BasePoiService basePoiService;

    @Resource
    private BaseChannelService baseChannelService;

    /**
     * Supplies formatLogKey, which builds the grouping keys in
     * getShopByTenantIdAndNowGroupChannelIdList.
     */
    @Autowired
    private TenantDataStatisticsService tenantDataStatisticsService;


    @Override
    @Transactional
    public Long save(Shop t) {
        // 已有shop则沿用原有配置并更新, 否则新建shop
        Shop stored = dao.getByChannelShopIdAndTenantIdAndChannelId(t.getTenantId(), t.getChannelId(), t.getChannelShopId());
        // On a match, the incoming shop takes the stored id and keeps the stored order, printer,
        // POS, point, finance and auto-time settings, so a channel re-sync does not reset them.
        // Channel-supplied fields in t, such as request parameters, are written as given.
        if (stored != null) {
            t.setId(stored.getId());
            t.setViewId(t.getViewId());
            t.setOrderConfirm(stored.getOrderConfirm());
            t.setOrderPrint(stored.getOrderPrint());
            t.setNeedPos(stored.getNeedPos());
            t.setDeductPoint(stored.getDeductPoint());
            t.setPrinterCount(stored.getPrinterCount());
            t.setFinanceType(stored.getFinanceType());
            t.setAutoTime(stored.getAutoTime());
            // Both branches end with status 2 and orderConfirm 1, whatever the stored row held.
            t.setStatus(2);
            //自动接单未操作的店铺默认自动接单
            t.setOrderConfirm(1);
            t.setRequestParam(t.getRequestParam());
            t.setParamEffective(t.getParamEffective());
            shopMapper.updateByPrimaryKeySelective(t);
            return stored.getId();
        } else {
            t.setStatus(2);
            //自动接单未操作的店铺默认自动接单
            t.setOrderConfirm(1);
            dao.insert(t);
            // The id is read back by loading the inserted row, which relies on dao.insert having
            // filled t's id.
            return dao.getById(t.getId()).getId();
        }

    }

    @Override
    public Shop getByChannelShopByChannelShopId(String channelShopId) {
        return dao.getByChannelShopByChannelShopId(channelShopId);
    }

    @Override
    public Shop getByChannelShopIdAndChannelId(long shopId, Integer channelId) {
        return dao.getByChannelShopIdAndChannelId(shopId, channelId);
    }

    @Override
    public Shop getByViewId(long shopViewId) {
        return dao.getByViewId(shopViewId);
    }

    @Override
    public Shop getById(Long shopId) {
        return dao.getById(shopId);
    }
    @Override
    public List<Long> getShopIdListByPoiId(Long poi) {
		return shopMapper.getShopIdListByPoiId(poi);
    }
    @Override
    public List<Shop> getByRequestParamAndChannelIdList(Long tenantId, String jsonString, int channelId) {
        return dao.getByRequestParamAndChannelIdList(tenantId, jsonString, channelId);
    }

    @Override
    public Long getShopIdByTanentIdChannelId(Long cityId, Long tenantId, int channelId) {
        return dao.getShopIdByTanentIdChannelId(cityId, tenantId, channelId);
    }

    @Override
    public List<Shop> getShopCityIdChannelId(Long cityId, int channelId, Long tenantId) {
        return dao.getShopCityIdChannelId(cityId, channelId, tenantId);
    }

    /**
     * 根据城市id,租户id,平台id查询店铺
     *
     * @param cityId    城市id
     * @param channelId 平台id
     * @param tenantId  租户id
     */
    @Override
    public Shop queryShopByCity(Long cityId, Long tenantId, int channelId, Long poiId) {
        return dao.queryShopByCity(cityId, tenantId, channelId, poiId);
    }

    /**
     * 查询当前平台，城市id,租户id下的自提点
     *
     * @param cityId
     * @param tenantId
     * @param channelId
     * @return
     */
    @Override
    public List<Shop> getExtractSHop(Long cityId, Long tenantId, int channelId, Long poiId) {
        return dao.getExtractSHop(cityId, tenantId, channelId, poiId);
    }

    @Override
    public Boolean checkAutoTime(Shop shop) {
        // A blank auto-time means no window is configured, and the method returns true.
        String time = shop.getAutoTime();
        if (StringUtil.isNotBlank(time)) {
            Date date = new Date();
            int hour = DateTimeUtil.getHour(date);
            int minute = DateTimeUtil.getMinuteOfDate(date);
            // Formats the current time as zero-padded "HH:mm" so it compares as a string against
            // the window bounds; the stored value must follow the same "HH:mm-HH:mm" form.
            String timeStr = String.format("%02d:%02d", hour, minute);
            String[] str = time.split("-");
            // Same-day window: with "09:00-18:00", 12:30 lies between the bounds and gives true,
            // while 08:30 gives false.
            if (str[1].compareTo(str[0]) >= 0) {
                if (timeStr.compareTo(str[0]) >= 0 && timeStr.compareTo(str[1]) <= 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // Window crossing midnight: with "22:00-06:00", 12:00 is before 22:00 and after
                // 06:00, so it is outside and gives false; 23:30 and 03:00 fall through to true.
                if (timeStr.compareTo(str[0]) < 0 && timeStr.compareTo(str[1]) > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void updateByViewId(Shop shop) {
        dao.updateByViewId(shop);
    }

    @Override
    public void update(Shop shop) {
        shopMapper.updateByPrimaryKeySelective(shop);
    }

    @Override
    public Shop getByRequestParamAndChannelId(String jsonString, int channelId) {
        return dao.getByRequestParamAndChannelId(jsonString, channelId);
    }


    /**
     * 如果没有指定城市的门店，则创建一个。否则返回已有的门店。
     *
     * @param tenantId
     * @param channelId
     * @param city
     * @return
     */
    @Override
    @Transactional
    public Shop saveByChannelIdAndTenantIdAndCity(long tenantId, Integer channelId, Integer city) {
        // Get-or-create keyed by tenant, channel and city; runs in one transaction with the
        // insert.
        Shop shop = dao.getByChannelIdAndTenantIdAndCity(tenantId, channelId, city);
        if (shop == null) {
            shop = new Shop();
            shop.setChannelId(channelId);
            shop.setCity(city);
            // A new city shop takes the tenant's name, a fresh view id, status 2 and finance type
            // 1; the tenant must exist or the name lookup fails.
            Tenant tenant = tenantDao.getById(tenantId);
            shop.setName(tenant.getName());
            shop.setViewId(UniqueKeyGenerator.generateViewId());
            shop.setTenantId(tenant.getId());
            shop.setStatus(2);
            shop.setFinanceType(1);
            dao.insert(shop);
        }
        return shop;
    }

    /**
     * 根据租户id 和平台id 查询租户下某平台的
     *
     * @return
     */
    @Override
    public List<Shop> getByTenantIdAndChannelId(Long tenantId, Integer channelId) {
        return dao.getByTenantIdAndChannelId(tenantId, channelId);
    }

    @Override
    public List<Shop> getByChannelIdList(int channelId) {
        return dao.getByChannelIdList(channelId);
    }

    @Override
    public List<Shop> getByChannelIds(String channelIds) {
        return dao.getByChannelIds(channelIds);
    }

    @Override
    public String getIdsByAdminUserIdAndPoiId(String shopIds, String poiId, Long tenantId) {
        String shopIdsStr = "";
        //获取门店状态
        String shopStatus = "1,2,3,9";
        // Only shops whose status is 1, 2, 3 or 9 count toward the id string.
        List<Long> shopIdList = shopMapper.getIdsByAdminUserIdAndPoiId(shopIds, poiId, tenantId, shopStatus);
        // Joins ids with commas and drops the trailing comma, so [5, 7] becomes "5,7".
        if (CollectionUtils.isNotEmpty(shopIdList)) {
            for (Long shopId : shopIdList) {
                shopIdsStr += shopId + ",";
            }
            //截取有用数据
            shopIdsStr = shopIdsStr.substring(0, shopIdsStr.lastIndexOf(","));
        } else {
            // An empty match yields "0" so the caller's IN filter still matches nothing instead of
            // receiving an empty string.
            shopIdsStr = "0";
        }
        return shopIdsStr;
    }

    @Override
    public String getIdsByAdminUserId(String shopIds) {
        String shopIdsStr = "";
        //获取门店状态
        String shopStatus = "1,2,3,9";
        // A blank shopIds input returns "" rather than "0"; only a non-blank input with no
        // matching shop yields "0".
        if (StringUtil.isNotBlank(shopIds)) {
            List<ShopVo> shopList = shopMapper.getListByAdminUserId(shopIds, shopStatus);
            if (CollectionUtils.isNotEmpty(shopList)) {
                StringBuilder stringBuilder = new StringBuilder();
                for (ShopVo shopVo : shopList) {
                    stringBuilder.append(shopVo.getSid() + ",");
                }
                // Cuts at the last comma, so sids 4 and 9 produce "4,9".
                shopIdsStr = stringBuilder.substring(0, stringBuilder.lastIndexOf(","));
            } else {
                shopIdsStr = "0";
            }
        }

        return shopIdsStr;
    }

    @Override
    public List<ShopVo> getShopIdListByAdminUserId(String shopIds) {
        //获取门店状态
        String shopStatus = "1,2,3";
        // This list uses statuses 1, 2 and 3 only, unlike the id-string methods, which also accept
        // 9.
        return shopMapper.getListByAdminUserId(shopIds, shopStatus);
    }

    @Override
    public List<ShopVo> getListByAdminUserIdForChannelId(String shopIds, int ChannelId) {
        //获取门店状态
        String shopStatus = "2,3";
        return shopMapper.getListByAdminUserIdForChannelId(shopIds, shopStatus, ChannelId);
    }

    @Override
    public List<ShopTenantVo> getListForChannelId(int ChannelId) {
        //获取门店状态
        String shopStatus = "2,3";
        return shopMapper.getListForChannelId(shopStatus, ChannelId);
    }

    @Override
    public List<ShopTenantVo> getListForChannelIdAndtenantId(int ChannelId, Long tenantId) {
        //获取门店状态
        String shopStatus = "2,3";
        return shopMapper.getListForChannelIdAndtenantId(shopStatus, ChannelId, tenantId);
    }

    @Override
    public List<CityShopVo> getCityShopVoListByAdminUserIdAndChannelId(Long adminUserId, String poiType, Integer channelId, String shopIds) {
        return shopMapper.getCityShopVoListByAdminUserIdAndChannelId(adminUserId, poiType, channelId, shopIds);
    }

    @Override
    public List<Shop> getListByTenantIdStatus(Long tenantId, String status) {
        return dao.getListByTenantIdStatus(tenantId, status);
    }

    @Override
    public List<Shop> getListByTenantIdAndChannelIdAndStatus(Long tenantId, Integer channelId, String status) {
        return dao.getListByTenantIdAndChannelIdAndStatus(tenantId, channelId, status);
    }

    @Override
    public List<Shop> getListByTenantIdAndPoiIdAndStatus(Long tenantId, Long poiId, String status) {
        return dao.getListByTenantIdAndPoiIdAndStatus(poiId, tenantId, status);
    }

    @Override
    public Integer getCountByTenantIdAndPoiIdAndStatus(Long tenantId, Long poiId, String status) {
        Integer count = dao.getCountByTenantIdAndPoiIdAndStatus(poiId, tenantId, status);
        // Maps a null count from the DAO to 0.
        return count == null ? 0 : count;
    }

    @Override
    public List<ShopsVo> getList(Long tenantId, final String poiId, final Long channelId, int city, final String selectText) {
        return shopMapper.getList(tenantId, poiId, channelId, city, selectText);
    }

    @Override
    public List<Shop> getListByTenant(Long tenantId, String poiId, Long channelId, String status, int city, String shopIds) {
        return dao.getList(tenantId, poiId, channelId, status, city, shopIds);
    }

    @Override
    public Map<String, Object> getList1(Long tenantId, final String poiId, final Long channelId, final String status, int city, final String selectText,
                                        Integer pageIndex, Integer pageSize, String shopIds) {
        Map<String, Object> resultMap = new HashMap<>();
        Map<String, Object> poiMap = new HashMap<>();
        Map<String, Object> channelMap = new HashMap<>();
        Map<String, Object> shopsMap = new HashMap<>();
        //分页查询
        PageHelper.startPage(pageIndex, pageSize);
        // Only this query is paged by the preceding startPage; the POI lookup and the unfiltered
        // shop query below return full lists.
        List<ShopsVo> shopList = shopMapper.getListForStatus(tenantId, poiId, channelId, status, city, selectText);
        List<CityPoiNewVo> cityPoiVoList  = poiService.getCityPoiListByAdminUserId(shopIds, "0");
        // When the POI list is null, all three result maps come back empty, including channelShops
        // and shopsMap.
        if (null != cityPoiVoList) {
            for (int i = 0; i < cityPoiVoList.size(); i++) {
                List<ShopsVo> poiList = new ArrayList<>();
                for (int j = 0; j < shopList.size(); j++) {
                    // POI ids are compared as strings, so the shop's numeric poiId is converted
                    // with toString before equals.
                    if (cityPoiVoList.get(i).getPoiId().equals(shopList.get(j).getPoiId().toString())) {
                        poiList.add(shopList.get(j));
                    }
                }
                poiMap.put(cityPoiVoList.get(i).getPoiId(), poiList);
            }

            // Buckets the paged shops by each channel the tenant has enabled, keyed by the channel
            // id as a string; a channel with no shop on this page gets an empty list.
            List<TenantChannel> tenantChannelList = tenantChannelService.getBytenantIdList(tenantId);
            for (int i = 0; i < tenantChannelList.size(); i++) {
                List<ShopsVo> channelList = new ArrayList<>();
                for (int j = 0; j < shopList.size(); j++) {
                    if (tenantChannelList.get(i).getChannelId() == Integer.parseInt(shopList.get(j).getChannelId().toString())) {
                        channelList.add(shopList.get(j));
                    }
                }
                channelMap.put(tenantChannelList.get(i).getChannelId() + "", channelList);
            }

            // A separate unfiltered query (empty POI, channel 0, status "2", city 0, no search
            // text) builds a lookup of shop id to row for the whole tenant.
            List<ShopsVo> allShopList = shopMapper.getListForStatus(tenantId, "", Long.valueOf(0), String.valueOf(2), 0, "");
            for (ShopsVo shopsVo : allShopList) {
                shopsMap.put(shopsVo.getShopId().toString(), shopsVo);
            }
        }


        resultMap.put("poiShops", poiMap);
        resultMap.put("channelShops", channelMap);
        resultMap.put("shopsMap", shopsMap);
        return resultMap;
    }

    @Override
    public void updateStatusById(Long shopId, Integer status) {
        dao.updateStatusById(shopId, status);
    }

    @Override
    public void bindPoi(String shopId, String poiId) {
        // Both rows must exist; the shop takes the POI's city and id.
        Shop shop = dao.getById(StringUtil.toLongValue(shopId));
        Poi poi = poiDao.getById(StringUtil.toLongValue(poiId));
        shop.setCity(poi.getCityId());
        shop.setPoiId(poi.getId());
        // Updates the loaded row as save() would; save() matches by channel shop id, which may be null or shared.
        shop.setStatus(2);
        shop.setOrderConfirm(1);
        shopMapper.updateByPrimaryKeySelective(shop);
    }

    @Override
    public BillDto getBillShopIds(String adminShopIds, BillDto billDto) {
        // A null billDto gets a fresh instance, so the caller always gets back an object with
        // shopIds set.
        if (billDto == null) {
            billDto = new BillDto();
        }
        String poiId = billDto.getPoiId();
        String shopIds = "";
        // A blank POI or the value "0" means no POI filter, and all of the admin user's shops are
        // used.
        if (StringUtil.isNotBlank(poiId) && !"0".equalsIgnoreCase(poiId)) {
            shopIds = this.getIdsByAdminUserIdAndPoiId(adminShopIds, poiId, billDto.getTenantId());
        } else {
            shopIds = this.getIdsByAdminUserId(adminShopIds);
        }
        billDto.setShopIds(shopIds);
        return billDto;
    }

    @Override
    public Long saveShopInfo(Long poiId, Integer channelId) {
        Poi poi = poiDao.getById(poiId);
        // Returns null without inserting when a shop already exists for this POI and channel.
        if (this.getByPoiIdAndChannelIdExist(poiId, channelId) != null) {
            return null;
        }
        Shop shop = new Shop();
        shop.setViewId(UniqueKeyGenerator.generateViewId());
        shop.setTenantId(poi.getTenantId());
        shop.setPoiId(poi.getId());
        shop.setCity(poi.getCityId());
        shop.setName(poi.getName());
        shop.setAddress(poi.getAddress());
        // The channel shop id is set to an empty string, and name, address, phone and coordinates
        // are copied from the POI.
        shop.setChannelShopId("");
        shop.setPhone(poi.getPhone());
        shop.setStatus(2);
        shop.setChannelId(channelId);
        shop.setLat(poi.getLat());
        shop.setLon(poi.getLon());
        //自动接单未操作的店铺默认自动接单
        shop.setOrderConfirm(1);
        dao.insert(shop);
        // Returns the id that dao.insert is relied on to fill in.
        return shop.getId();
    }

    @Override
    public Boolean isPopup(Long shopId) {
        Shop shop = this.getById(shopId);
        Boolean flag = false;
        Integer isPopup = shop.getIsPopup();
        // Only an isPopup value of exactly 1 counts as true; null or any other value gives false.
        if (isPopup != null && isPopup == 1) {
            flag = true;
        }
        return flag;

    }

    @Override
    public List<ShopVo> getListByShopId(Long shopId) {
        //暂时返空
        return new ArrayList<>();
    }

    @Override
    public ShopIsPopupVo shopIsPopupVo(Long shopId) {
        ShopIsPopupVo shopIsPopupVo = new ShopIsPopupVo();
        Boolean isPopup = this.isPopup(shopId);
        shopIsPopupVo.setIsPopup(isPopup);
        // When the popup is on, the attached shop list comes from getListByShopId, which currently
        // returns an empty list.
        if (isPopup) {
            List<ShopVo> shopVos = this.getListByShopId(shopId);
            shopIsPopupVo.setShopVos(shopVos);
        }
        return shopIsPopupVo;
    }

    /**
     * 根据poiId 修改其所收到的shop的
     * 自动接单状态: autoTrans
     * 运送方式: transType
     */
    @Override
    public int updateTransProperty(final String poiId, String autoTrans, String transType) {
        // Both values must be non-blank; otherwise nothing is updated and 0 rows are reported.
        if (StringUtil.isNotBlank(autoTrans) && StringUtil.isNotBlank(transType)) {
            return dao.updateTransPropertyByPoiId(poiId, autoTrans, transType);
        }
        return 0;
    }

    /**
     * 根据shopId 修改其所收到的shop的接单状态
     * 属性名 : confirmType
     */
    @Override
    public int updateConfirmProperty(final Long shopId, Integer confirmType) {
        return dao.updateConfirmProperty(shopId, confirmType);
    }

    @Override
    public int updateConfirmPrint(final Long shopId, Integer confirmType) {
        return dao.updateConfirmPrint(shopId, confirmType);
    }

    @Override
    public ShopIsPopupVo shopIsPopupVo1(Long shopId) {
        ShopIsPopupVo shopIsPopupVo = new ShopIsPopupVo();
        // A result of 0 turns the popup on and attaches the city/POI rows linked to the shop; any
        // other value turns it off.
        int autoTransOrder = dao.ifAutoTransOrder(shopId);
        if (autoTransOrder == 0) {
            shopIsPopupVo.setIsPopup(true);
            List<Map<String, Object>> cityPoiVoListByShop = poiDao.getCityPoiVoListByShop(shopId);
            shopIsPopupVo.setListMap(cityPoiVoListByShop);
        } else {
            shopIsPopupVo.setIsPopup(false);
        }
        return shopIsPopupVo;
    }

    @Override
    public Shop getIdByPoiId(Long factoryId) {
        return dao.getIdByPoiId(factoryId);
    }

    public Result delShop(Long[] shopId, Long userId) {
        int deletedCount = 0;
        int failedCount = 0;
        // Each id is deleted on its own; an exception while deleting is printed and counted as a
        // failure, and the loop goes on to the next id.
        for (int i = 0; i < shopId.length; i++) {
            boolean delResult = false;
            try {
                delResult = shopMapper.delShop(shopId[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (delResult) {
                deletedCount++;
                // A delete record with the user and current time is written only for shops whose
                // delete succeeded.
                shopMapper.delRecord(shopId[i], userId, new Date());
            } else {
                failedCount++;
            }
        }
        // Success only when every id was deleted; otherwise the message reports how many failed,
        // for example "2条数据删除失败…" when 2 of 5 fail.
        if (deletedCount == shopId.length) {
            return new Result(ReturnCodeEnum.SUCCEED);
        } else {
            return new Result(ReturnCodeEnum.ERROR, failedCount + "条数据删除失败，请刷新后重新操作");
        }
    }

    @Override
    public Shop getByPoiIdAndChannelId(Long poiId, Integer channelId) {
        return shopMapper.getByPoiIdAndChannelId(poiId, channelId);
    }


    @Override
    public List<Shop> getByPoiIdListAndChannelId(List<Long> poiIdList, Integer channelId) {
        return shopMapper.getByPoiIdListAndChannelId(poiIdList, channelId);
    }

    @Override
    public List<Shop> getByPoiIdList(List<Long> poiIdList, List<Integer> shopStatusList) {
        // An empty or null status list returns an empty list without querying.
        if (CollectionUtils.isEmpty(shopStatusList)) {
            return new ArrayList<>(1);
        }
        // Null statuses are skipped, so [1, null, 3] becomes "1,3".
        String shopStatus = Joiner.on(",").skipNulls().join(shopStatusList);
        return shopMapper.getByPoiIdList(poiIdList, shopStatus);
    }

    @Override
    public Shop getByPoiIdAndChannelIdExist(Long poiId, Integer channelId) {
        return shopMapper.getByPoiIdAndChannelIdExist(poiId, channelId);
    }

    @Override
    public List<Shop> getByPoiIds(String poiId) {
        return shopMapper.getByPoiId(poiId);
    }

    @Override
    public ShopNoticeVo getShopNotice(Long shopId) {
        return shopMapper.getShopNotice(shopId);
    }

    @Override
    public ShopConfVo getShopConf(Long shopId, double lon, double lat) {
        // A null shop id returns an empty ShopConfVo rather than querying.
        if (null == shopId) {
            return new ShopConfVo();
        }
        ShopConfVo shopConf = shopMapper.getShopConf(shopId);

        //计算距离
        if (lat != 0 && lon != 0) {
            // If the shop has no stored coordinates, the configuration is returned without a
            // distance.
            if (StringUtils.isEmpty(shopConf.getLat()) || StringUtils.isEmpty(shopConf.getLon())) {
                return shopConf;
            }
            GlobalCoordinates gpsFrom = new GlobalCoordinates(lat, lon);
            GlobalCoordinates gpsTo = new GlobalCoordinates(Double.parseDouble(shopConf.getLat()), Double.parseDouble(shopConf.getLon()));
            // The calculator's result is divided by 1000 and rounded half-up to two decimals, so
            // 1234.5 becomes 1.23; a lat or lon of exactly 0 from the caller skips this step
            // entirely.
            double distance = lbsService.calculateDistance(gpsFrom, gpsTo) / 1000;
            BigDecimal b = BigDecimal.valueOf(distance);
            distance = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            shopConf.setDistance(distance);
            return shopConf;
        }
        return shopConf;
    }


    /**
     * 修改shop信息
     */
    @Override
    public int updateByPrimaryKeySelective(Shop record) {
        return shopMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int getShopStatus(Long shopId) {
        return shopMapper.getStatusByShopId(shopId);
    }

    @Override
    public void updateShopStatus(Long shopId, int status) {
        Shop shop = shopMapper.selectByPrimaryKey(shopId);
        // Returns without writing when the status already matches.
        if (shop.getStatus() == status) {
            return;
        }
        shop.setStatus(status);
        // Unlike the setting updaters, this writes the full row, not just non-null fields.
        shopMapper.updateByPrimaryKey(shop);
    }

    @Override
    public ShopInfoVo getShopInfo(Long shopId) {
        return shopMapper.getShopInfoById(shopId);
    }

    @Override
    public void updateShopInfo(ShopInfoDto shopInfoDto) {
        // Loads the row, overwrites name, address, coordinates and image, then writes selectively,
        // so null DTO values leave the stored columns unchanged.
        Shop shop = shopMapper.selectByPrimaryKey(shopInfoDto.getShopId());
        shop.setAddress(shopInfoDto.getShopAddress());
        shop.setLat(shopInfoDto.getLat());
        shop.setLon(shopInfoDto.getLon());
        shop.setName(shopInfoDto.getShopName());
        shop.setShopImage(shopInfoDto.getShopImage());
        shop.setId(shopInfoDto.getShopId());
        shopMapper.updateByPrimaryKeySelective(shop);
    }

    @Override
    public ShopBaseSettingVo getShopBaseSetting(Long shopId) {
        return shopMapper.getShopBaseSetting(shopId);
    }

    @Override
    public void updateShopBaseSetting(ShopBaseSettingDto shopBaseSettingDto) {
        Shop shop = shopMapper.selectByPrimaryKey(shopBaseSettingDto.getId());
        shop.setId(shopBaseSettingDto.getId());
        shop.setMiniProgramsMa(shopBaseSettingDto.getMiniProgramsMa());
        shop.setPhone(shopBaseSettingDto.getPhone());
        shop.setShopNotice(shopBaseSettingDto.getShopNotice());
        shopMapper.updateByPrimaryKeySelective(shop);
    }

    @Override
    public void updateShopBusinessSetting(ShopBusinessDto shopBusinessDto) {
        Shop shop = shopMapper.selectByPrimaryKey(shopBusinessDto.getId());
        shop.setWeeks(shopBusinessDto.getWeeks());
        shop.setPreOrderSetting(shopBusinessDto.getOrderSetting());
        shop.setRuntime(shopBusinessDto.getRuntime());
        shop.setId(shopBusinessDto.getId());
        shop.setSelfMention(shopBusinessDto.getSelfMention());
        shop.setDeliverySwitch(shopBusinessDto.getDeliverySwitch());
        shop.setSelfMentionLimit(shopBusinessDto.getSelfMentionLimit());
        shop.setEarliestSendTime(shopBusinessDto.getEarliestSendTime());
        shop.setPickTime(shopBusinessDto.getPickTime());
        shopMapper.updateByPrimaryKeySelective(shop);
    }

    @Override
    public ShopBusinessVo getShopBusinessSetting(Long shopId) {
        return shopMapper.getShopShopBusiness(shopId);
    }

    @Override
    public ShopDeliverVo getShopDeliver(Long shopId) {
        return shopMapper.getShopDeliver(shopId);
    }

    @Override
    public void updateShopDeliver(ShopDeliverDto shopDeliverDto) {
        Shop shop = shopMapper.selectByPrimaryKey(shopDeliverDto.getId());
        shop.setId(shopDeliverDto.getId());
        shop.setAppointmentTime(shopDeliverDto.getAppointmentTime());
        // The order time limit is stored as the self-pickup limit plus one, so a limit of 2 gives
        // 3.0.
        shop.setOrderTimeLimit(shopDeliverDto.getSelfMentionLimit() + 1.0);
        shop.setDeliveryRadius(shopDeliverDto.getDeliveryRadius());
        shop.setInitialDeliveryPrice(shopDeliverDto.getInitialDeliveryPrice());
        shop.setDeliveryPrice(shopDeliverDto.getDeliveryPrice());
        shop.setFreeDeliveryThreshold(shopDeliverDto.getFreeDeliveryThreshold());
        shop.setSelfMention(shopDeliverDto.getSelfMention());
        shop.setDeliverySwitch(shopDeliverDto.getDeliverySwitch());
        shop.setSelfMentionLimit(shopDeliverDto.getSelfMentionLimit());
        shopMapper.updateByPrimaryKeySelective(shop);
    }

    @Override
    public List<Shop> getTokenExpireShop(String yesterdayStr, String todayStr) {
        return shopMapper.getTokenExpireShop(yesterdayStr, todayStr);
    }

    @Override
    public List<ShopsVo> getUserShops(String shopIds, Long tenantId, String poiId, Long channelId, int city, String selectText) {
        return shopMapper.getUserShops(shopIds, tenantId, poiId, channelId, city, selectText);
    }

    @Override
    public Map<Long, Shop> getShopInfoMap(List<Long> shopIds) {
        return dao.getShopInfoMap(shopIds);
    }

    @Override
    public List<Long> getPoisByshopIds(String shopIds) {
        return dao.getPoisByshopIds(shopIds);
    }

    public List<Long> getPoiIdByShops(String shopIdListStr) {
        return shopMapper.getPoiIdByShops(shopIdListStr);
    }

    @Override
    public Map<Long, Shop> getShop() {
        return shopMapper.getShop();
    }

    @Override
    public Long getFactoryShopId(Long fshopId) {
        return shopMapper.getFactoryShopId(fshopId);
    }

    @Override
    public Map<Long, Shop> getShopMap(List<Long> shopIdList) {
        return shopMapper.getshopMap(shopIdList);
    }

    @Override
    public List<Long> getOnlineShopList(String shopIds) {
        return shopMapper.getOnlineShopList(shopIds);
    }

    @Override
    public Poi getPoiByShopId(Long shopId) {
        return shopMapper.getPoiByShopId(shopId);
    }

    @Override
    public String getGroupShopNameByShopIds(List ids) {

        return shopMapper.getGroupShopNameByShopIds(ids);
    }

    @Override
    public Map<Long, ShopCityVo> getCityShopVoMap(List<Long> shopIds) {
        log.info("shopIds" + shopIds);
        return shopMapper.getCityShopVoMap(shopIds);
    }

    @Override
    public List<ShopCityVo> getCityShopList(String shopIds) {
        return shopMapper.getCityShopList(shopIds);
    }

    @Override
    public List<Shop> getShopListByPoiType(String type, Long tenantId) {
        return shopMapper.getshopByPoiType(type, tenantId);
    }

    @Override
    public Map<String, String> getShopNameByShopIds(List ids) {

        List<Shop> shopNameByShopIds = shopMapper.getShopNameByShopIds(ids);
        Map<String, String> map = new HashMap<>();
        shopNameByShopIds.forEach(e -> {
            map.put(e.getId() + "", e.getName());
        });
        return map;
    }

    @Override
    public List<Map> getShopIdAndChannelNameByPoiId(Long poiId) {
        return shopMapper.getShopIdAndChannelNameByPoiId(poiId);
    }

    @Override
    public List<City> getCityByChannel(Long tenantId, Integer channelId) {
        return shopMapper.getCityByChannel(tenantId, channelId);
    }

    @Override
    public List<Map> getListByChannelAndCity(Long tenantId, Integer channelId, Long cityId, String shopIds) {
        return shopMapper.getListByChannelAndCity(tenantId, channelId, cityId, shopIds);
    }

    @Override
    public List<ShopAllVo> getListShop(Long tenantId, String selectText, Integer cityId,
                                       Integer pageIndex, Integer pageSize) {
        // Pages the shop query that follows; the city list is fetched without paging.
        PageHelper.startPage(pageIndex, pageSize);
        return shopMapper.getListShop(tenantId, selectText, cityId);
    }

    @Override
    public List<ShopAllVo> getListCity(Long tenantId) {
        return shopMapper.getListCity(tenantId);
    }

    @Override
    public List<Shop> getByShopIds(List<Long> shopIds) {
        if (CollectionUtils.isEmpty(shopIds)) {
            return new ArrayList<>(1);
        }
        return shopMapper.getByShopIds(shopIds);
    }

    @Override
    public Shop selectByPrimaryKey(Long id) {
        return shopMapper.getById(id);
    }

    @Override
    public String getShopIdByTenantId(Long tenantId) {
        List<Long> shopIdByTenantId = shopMapper.getShopIdByTenantId(tenantId);
        // Joins the tenant's shop ids with commas, so [3, 8] gives "3,8" and an empty list gives
        // "".
        return StringUtils.join(shopIdByTenantId, ",");
    }
    @Override
    public List<Long> getShopIdListByTenantId(Long tenantId) {
		return shopMapper.getShopIdByTenantId(tenantId);
    }

    @Override
    public void changeShopProperties(Long shopId, String properties) {
        // A non-empty list is sorted in descending string order before storage, so "1,3,2" is
        // stored as "3,2,1"; getListByProperties sorts its input the same way so the stored and
        // queried strings match.
        if (!properties.isEmpty()) {
            String[] split = properties.split(",");
            //降序排序
            Arrays.sort(split, Collections.reverseOrder());
            properties = StringUtils.join(split, ",");
        }
        shopMapper.updateProperties(shopId, properties);
    }

    @Override
    public List<ShopRepositoryDto> getRepositories(List<Long> shopIds) {
        // An empty id list returns an empty list; a null list here would throw.
        if(shopIds.isEmpty()){
            return new ArrayList<>(1);
        }
        return getRepositories(null, shopIds);
    }

    @Override
    public List<ShopRepositoryDto> getRepositories(Long tenantId) {
        if(tenantId == null){
            return new ArrayList<>(1);
        }
        return getRepositories(tenantId, null);
    }

    /**
     * Exactly one filter is set: the tenant overload passes null shop ids and the id-list overload
     * passes a null tenant.
     */
    private List<ShopRepositoryDto> getRepositories(Long tenantId, List<Long> shopIds){
        return shopMapper.getRepositories(tenantId,shopIds);
    }

    @Override
    public List<ShopRepositoryDto> getRepositoriesAll(List<Long> shopIds) {
        return shopMapper.getRepositoriesAll(shopIds);
    }

    @Override
    public List<ShopRepositoryDto> getRepositoriesByDto(ShopRepositoryDto shopRepositoryDto) {
        if(shopRepositoryDto == null){
            return new ArrayList<>(1);
        }
        return shopMapper.getRepositoriesByDto(shopRepositoryDto);
    }

    @Override
    public List<Long> getRepositoriesByPoiId(Long poiId) {
        return shopMapper.getRepositoriesByPoiId(poiId);
    }

    @Override
    public List<ShopCityVo> getAllRepositoriesSimpleInfo(Integer tenantId) {
        // Passes null for city, POI and channel filters, leaving only the tenant filter.
        return getRepositoriesSimpleInfo(tenantId, null, null, null);
    }

    @Override
    public List<Shop> getListByProperties(Integer tenantId, List<String> properties) {
        //传入的属性参数进行从大到小的排列
        if(properties == null || properties.isEmpty() ){
            log.info("属性参数为空");
            return new ArrayList<>();
        }
        // Sorts the caller's list in place in descending order, then joins it, so ["1","3"] is
        // queried as "3,1".
        properties.sort(Collections.reverseOrder());
        return shopMapper.getListByProperties(tenantId,StringUtils.join(properties,","));
    }

    @Override
    public List<ShopCityVo> getRepositoriesSimpleInfo(
            Integer tenantId, List<Integer> cityIds, List<Long> poiIds, List<Integer> channelIds) {
        return shopMapper.getRepositoriesSimpleInfo(tenantId,cityIds,poiIds,channelIds);
    }

    @Override
    public Map shopsForGoodsCopy(List<Long> shopIdList, Long tenantId) {
        // The selected shops supply the POI ids that limit the base tree and the shop ids passed
        // to the target query.
        List<Shop> shops = baseShopService.getByShopIds(shopIdList);
        String shopIds = shopIdList.stream().map(Object::toString).collect(Collectors.joining(","));
        // Each selected shop must have a POI id, since toString is called on it.
        String poiIds = shops.stream().map(x -> x.getPoiId().toString()).collect(Collectors.joining(","));

        //拼接基准店铺信息 base
        List<Map<String, Object>> resultList1 = new ArrayList<>();
        // Builds the base tree as city, then POI, then shop list for each city the tenant can
        // access that contains one of the selected POIs.
        List<City> accessCityList = baseAccessCityService.getAccessCityList(tenantId);
        for (City city : accessCityList) {
            Map<String, Object> city_poi = new HashMap<>();
            List<Poi> poiList = basePoiService.getByCityIdList(city.getId(), tenantId, poiIds);
            // A city is added as soon as it has matching POIs, even if every POI's shop list is
            // then filtered out and its poiList ends up empty.
            if (poiList.size() > 0) {
                List<Map<String, Object>> poiInfoList = new ArrayList<>();
                for (Poi poi : poiList) {
                    List<Map> shopList = getShopIdAndChannelNameByPoiId(poi.getId());
                    // Drops any shop map with a value equal to "美零电商"; a POI left with no shops is
                    // omitted.
                    shopList = shopList.stream().filter(l -> !(l.containsValue("美零电商"))).collect(Collectors.toList());
                    if (shopList.size() > 0) {
                        Map<String,Object> poi_shop = new HashMap<>();
                        poi_shop.put("poiName", poi.getName());
                        poi_shop.put("shopList", shopList);
                        poiInfoList.add(poi_shop);
                    }
                }
                city_poi.put("cityName", city.getName());
                city_poi.put("poiList", poiInfoList);
                resultList1.add(city_poi);
            }
        }
        log.info("=====选择基准店铺信息====:" + JSON.toJSONString(resultList1));
        //拼接目标信息
        List<Map> resultList2 = new ArrayList<>();
        // Builds the target tree as channel, then city, then shop list for each enabled channel
        // other than the three excluded below.
        List<TenantChannel> tenantChannelList = baseTenantChannelService.getBytenantIdList(tenantId);
        for (TenantChannel tenantChannel : tenantChannelList) {
            // MT, ELMWM and TIANJIE channels never appear as targets.
            if (!tenantChannel.getChannelId().equals(ChannelEnum.CHANNEL_MT.getValue())
                    && !tenantChannel.getChannelId().equals(ChannelEnum.CHANNEL_ELMWM.getValue())
                    && !tenantChannel.getChannelId().equals(ChannelEnum.CHANNEL_TIANJIE.getValue())) {
                List<City> cityList = getCityByChannel(tenantId, tenantChannel.getChannelId());
                if (cityList.size() > 0) {
                    List<Map> cityInfoList = new ArrayList<>();
                    Map<String, Object> channel_city = new HashMap<>();
                    for (City city : cityList) {
                        List<Map> shopList = getListByChannelAndCity(tenantId, tenantChannel.getChannelId(), city.getId(), shopIds);
                        // Removes any entry whose key is "美零电商", then also drops maps whose values
                        // contain that text.
                        shopList.forEach(l -> {
                            l.remove("美零电商");
                        });
                        shopList = shopList.stream().filter(l -> !(l.containsValue("美零电商"))).collect(Collectors.toList());
                        if (shopList.size() > 0) {
                            Map<String, Object> city_shop = new HashMap<>();
                            city_shop.put("cityName", city.getName());
                            city_shop.put("shopList", shopList);
                            cityInfoList.add(city_shop);
                        }
                    }
                    // The display name comes from ChannelEnum, so every enabled channel id must
                    // map to an enum value.
                    channel_city.put("channelName", ChannelEnum.getByValue(tenantChannel.getChannelId()).getDisplay());
                    channel_city.put("cityList", cityInfoList);
                    resultList2.add(channel_city);
                }
            }
        }
        log.info("====目标店铺信息=====:" + JSON.toJSONString(resultList2));
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("base", resultList1);
        resultMap.put("target", resultList2);
        return resultMap;
    }

    @Override
    public List<Shop> getListByPropertiesAndShopId(List<Long> shopId, List<String> properties) {
        //传入的属性参数进行从大到小的排列
        if(properties == null || properties.isEmpty() ){
            log.info("属性参数为空");
            return new ArrayList<>();
        }
        // Sorts the caller's property list in place, descending, before passing the list itself to
        // the mapper.
        properties.sort(Collections.reverseOrder());
        return shopMapper.getListByPropertiesAndShopId(shopId,properties);
    }

    @Override
    public List<Shop> byPropertiesAndShopIdList(String tenantId, String properties) {
        if(StringUtil.isBlank(properties)){
            log.info("属性参数为空");
            return new ArrayList<>();
        }
        return shopMapper.byPropertiesAndShopIdList(tenantId,properties);
    }

    @Override
    public List<ShopRepositoryDto> conformShopList(List<Long> shopIds) {
        if(shopIds.isEmpty()){
            return new ArrayList<>(1);
        }
        return shopMapper.conformShopList(shopIds);
    }

    @Override
    public List<ShopRepositoryDto> findRepositoriesAll(List<Long> shopIds) {
        return shopMapper.findRepositoriesAll(shopIds);
    }

    @Override
    public List<ShopAllVo> getShopByTenantIdAndStatusListAndGroupType(Long tenantId, List<Integer> statusList, Integer groupType) {
        if (CollectionUtils.isEmpty(statusList)) {
            return new ArrayList<>(1);
        }
        String statusTypes = Joiner.on(",").skipNulls().join(statusList);
        return shopMapper.getShopByTenantIdAndStatusListAndGroupType(tenantId, statusTypes, groupType);
    }

    @Override
    public Shop getShopByChannelShopId(String channelShopId, Long tenantId) {
        return shopMapper.getShopByChannelShopId(channelShopId, tenantId);
    }

    @Override
    public String getChannelShopIdByShopId(Long shopId) {
        return shopMapper.getChannelShopIdByShopId(shopId);
    }
    @Override
    public List<ShopAllVo> getShopByChannelIdOrCityIdAndStatusList(Long tenantId, Integer channelId, Integer cityId,
                                                                   List<Integer> statusList, String createTime, String endTime) {
        if (CollectionUtils.isEmpty(statusList)) {
            return new ArrayList<>(1);
        }
        String statusTypes = Joiner.on(",").skipNulls().join(statusList);
        return shopMapper.getShopByChannelIdOrCityIdAndStatusList(tenantId, channelId, cityId, statusTypes, createTime, endTime);
    }

    @Override
    public Shop getShopByPoiIdAndChannelId(String shopId) {
        return shopMapper.getShopByPoiIdAndChannelId(shopId);
    }

    @Override
    public Result<List<ShopLbsVo>> getShopLbsByShopIdList(List<Long> shopIdList, double latitude, double longitude) {
        List<ShopLbsVo> shopLbsVoList = new ArrayList<>();
        // An empty id list, or ids with no matching shops, yields an ERROR result carrying an
        // empty list and the ids in its message.
        if (CollectionUtils.isEmpty(shopIdList)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), shopIdList + "：为空", shopLbsVoList);
        }
        List<Shop> shopList = shopMapper.getByShopIds(shopIdList);
        if (CollectionUtils.isEmpty(shopList)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), shopIdList + "：为空", shopLbsVoList);
        }
        for (final Shop shop : shopList) {
            ShopLbsVo shopLbsVo = new ShopLbsVo();
            try {
                double distance;
                // A shop without coordinates gets a distance of 10000 instead of a computed value.
                if (StringUtils.isEmpty(shop.getLat()) || StringUtils.isEmpty(shop.getLon())) {
                    distance = 10000;
                    shopLbsVo.setDistance(distance);
                } else {
                    GlobalCoordinates gpsFrom = new GlobalCoordinates(latitude, longitude);
                    GlobalCoordinates gpsTo = new GlobalCoordinates(Double.parseDouble(shop.getLat()), Double.parseDouble(shop.getLon()));
                    // Divides the calculated distance by 1000 and rounds half-up to two decimals
                    // through BigDecimal, so 2345.678 gives 2.35.
                    String distance1 = String.valueOf(lbsService.calculateDistance(gpsFrom, gpsTo) / 1000);
                    BigDecimal b = new BigDecimal(distance1);
                    distance = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    shopLbsVo.setDistance(distance);
                }
                // After the bean copy, fields whose names differ between Shop and ShopLbsVo, such
                // as id to shopId and city to cityId, are set explicitly.
                BeanUtils.copyProperties(shop, shopLbsVo);
                shopLbsVo.setShopId(shop.getId());
                shopLbsVo.setShopPhone(shop.getPhone());
                shopLbsVo.setCityId(shop.getCity());
                shopLbsVo.setShopType(shop.getType());
                shopLbsVo.setAppointmentTime(shop.getAppointmentTime());
                shopLbsVo.setShopStatus(shop.getStatus());
                shopLbsVo.setSelfMention(shop.getSelfMention());
                shopLbsVoList.add(shopLbsVo);
            } catch (Exception e) {
                e.getStackTrace();
                // A shop that fails conversion is logged and left out; the other shops are still
                // returned with SUCCEED.
                log.error("获取店铺距离出错,店铺名称:{}", shop.getId() + shop.getName() + e.getMessage(), e);
            }
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), shopLbsVoList);
    }

    @Override
    public void updateStatusByPoiId(int status, Long poiId) {
        shopMapper.updateStatusByPoiId(status,poiId);
    }

    @Override
    public Shop getShopByPoiId(Long poiId,Long channelId) {
        return shopMapper.getShopByPoiId(poiId,channelId);
    }

    @Override
    public String test() throws Exception {
        // Logs and then throws every time it is called; it never returns a value.
        log.error("111111111111111111111111111111111111");
        throw new Exception("111111111111111111");

    }

    @Override
    public ShopAllVo getShopByName(Long tenantId,Integer channelId,Integer cityId,String selectText) {
        return shopMapper.getShopByName(tenantId,channelId,cityId,selectText);
    }

    @Override
    public List<Shop> getListByShopIds(List<Long> shopIds) {
        return shopMapper.getListByShopIds(shopIds);
    }

    @Override
    public List<Shop> getShopsByTeanantIdAndChannel(Long tenantId, List<Long> channelIds) {
        return shopMapper.getShopsByTeanantIdAndChannel(tenantId, channelIds);
    }

    @Override
    public PageInfo<AdminShopChannelRes>  getAdminChannelShop(AdminShopChannelReq adminShopChannelReq) {
        // Pages the next mapper query with the request's page number and size; PageInfo then wraps
        // the list together with its paging totals.
        PageHelper.startPage(adminShopChannelReq.getPageNo(),adminShopChannelReq.getPageSize());
        List<AdminShopChannelRes> list = shopMapper.getAdminChannelShop(adminShopChannelReq.getShopIds(),adminShopChannelReq.getChannelIds(),adminShopChannelReq.getPoiIds());
        return new PageInfo<>(list);
    }

    @Override
    public List<Shop> getListByCondition(Long tenantId, Long poiId, String status, Long channelId, Long inventoryModel) {
        return shopMapper.selectListByCondition( tenantId,poiId,status,channelId,inventoryModel);
    }

    @Override
    public List<Shop> getListByChannelShopIds(List<String> channelShopIds, Long tenantId) {
        return shopMapper.getListByChannelShopIds(channelShopIds,tenantId);
    }

    @Override
    public List<Shop> getAllShopByTenantId(Long tenantId) {
        List<Shop> shopList = shopMapper.getAllShopByTenantId(tenantId);
        // An empty or null result is returned as an empty list, never null.
        if(CollUtil.isEmpty(shopList)){
            return new ArrayList<>();
        }
        return shopList;
    }

    @Override
    public Shop getByChannelIdAndMtModelAndTenantId(Long channelId,Integer mtModel,Long tenantId,Long poiId) {
        return shopMapper.getByChannelIdAndMtModelAndTenantId(channelId,mtModel,tenantId,poiId);
    }

    @Override
    public List<Shop> getByTenantIdList(List<Long> tenantIdList) {
        return shopMapper.getByTenantIdList(tenantIdList);
    }

    @Override
    public List<TenantShopVo> getByTenantIdShopAllList(List<Long> tenantIdList,String startDate,String endDate) {
        return shopMapper.getByTenantIdShopAllList(tenantIdList,startDate,endDate);
    }

    @Override
    public List<BaseShopTenantVo> getByTenantIdShopOfflineList(Long tenantId, List<Long> poiIds) {
        return shopMapper.getByTenantIdShopOfflineList(tenantId,poiIds);
    }

    @Override
    public BaseShopTenantVo getShopById(Long id) {
        return shopMapper.getShopById(id);
    }

    @Override
    public Map<String,List<TenantShopVo>> getShopByTenantIdAndNowGroupChannelIdList(Long tenantId,String now) {
        Map<String,List<TenantShopVo>> resultMap =new HashMap<>();
        List<TenantShopVo> list = shopMapper.getShopByTenantIdAndNowGroupChannelIdList(tenantId,now);
        if(CollectionUtils.isEmpty(list)){
            return resultMap;
        }
        // Rows missing a tenant or POI id are dropped before grouping, and an empty result returns
        // an empty map.
        list = list.stream().filter(i->{
            if(Objects.isNull(i.getTenantId())||Objects.isNull(i.getPoiId())){
                return false;
            }
            return true;
        }).collect(Collectors.toList());
        if(CollectionUtils.isEmpty(list)){
            return resultMap;
        }
        // Groups rows under the key formatLogKey builds from tenant, POI and channel id, so rows
        // sharing all three end up in one list; the channel id must be non-null.
        resultMap = list.stream().collect(Collectors.groupingBy(item -> tenantDataStatisticsService.formatLogKey(item.getTenantId(),item.getPoiId(),item.getChannelId().toString())));
        return resultMap;
    }

    @Override
    public List<TenantShopVo> getShopByTenantIdGroupChannelIdList(Long tenantId) {
        return shopMapper.getShopByTenantIdGroupChannelIdList(tenantId);
    }

    @Override
    public List<Shop> getByPoiIdAndChannelIds(Long poiId, List<Long> channelIds) {
        // The POI is loaded only for its tenant id, which scopes the query; the POI must exist.
        Poi poi=basePoiService.getById(poiId);
        List<Shop> shopList = shopMapper.getByPoiIdAndChannelIds(poi.getTenantId(), poiId, channelIds);
        if (CollUtil.isEmpty(shopList)) {
            return new ArrayList<>();
        }
        for(Shop shop:shopList){
            // Fills each shop's channel name from ChannelEnum for display.
            shop.setChannelName(ChannelEnum.getByValue(shop.getChannelId()).getDisplay());
        }
        return shopList;
    }

}
