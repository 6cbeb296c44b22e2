/*
 * Finds shops near a coordinate for a tenant and city and reports their distance in kilometres,
 * rounded to two decimals. getClosestShop picks a candidate list from ShopMapper according to the
 * channel code, stores each shop's distance on its LbsRespVo and sorts the list by that distance.
 * It then returns either the single nearest shop or the whole list. Two helpers shape the result:
 * getDeliveryShopList filters the list in place by delivery radius, and getLbsList converts it to
 * LbsEntity objects. calculateDistance returns metres, so every caller divides by 1000.
 * canBeDelivered applies the same conversion and rounding to check one shop against its radius.
 */
package oms.com.base.server.service;

import com.alibaba.nacos.common.utils.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.enums.ChannelEnum;
import oms.com.base.server.common.enums.ReturnCodeEnum;
import oms.com.base.server.common.model.LbsEntity;
import oms.com.base.server.common.model.Shop;
import oms.com.base.server.common.service.BaseLbsService;
import oms.com.base.server.common.vo.LbsRespVo;
import oms.com.base.server.dao.mapper.ShopMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GeodeticCalculator;
import org.gavaghan.geodesy.GeodeticCurve;
import org.gavaghan.geodesy.GlobalCoordinates;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * -- 定位接口实现类
 *
 */
@DubboService
@Service
public class BaseLbsServiceImpl implements BaseLbsService {

    private static final Logger log = LoggerFactory.getLogger(BaseLbsServiceImpl.class);

    @Autowired
    private ShopMapper shopMapper;

    /**
     * Value of getAll that asks for only the nearest shop; any other value returns the whole list.
     */
    private static final int DEFAULT_LOCATION_VALUE = 0;

    /**
     * Order type for which the delivery-radius filter is skipped; every other type drops shops
     * whose radius the distance exceeds.
     */
    private static final int DEFAULT_DELIVERY_TYPE = 2;


    /**************************************************************************************
     ***  ====== 定位 =====
     */

    // 抖音-校园体验套餐-测试优惠券
    private static final int DY_INDEPENDENT_TEST_COUPONS = 101;
    // 美团-校园体验套餐-测试优惠券
    private static final int MT_INDEPENDENT_TEST_COUPONS = 102;
    // 口碑-校园体验套餐-测试优惠券
    private static final int KB_INDEPENDENT_TEST_COUPONS = 103;

    /**
     * 查找最近门店
     *  @param lat 客服地址纬度坐标系
     * @param lon 客服地址经度坐标系
     * @param tenantId 商户id
     * @param getAll 是否考虑区域内门店 0否 1是
     * @param type 下单来源 1外卖平台/统配来单 2其他
     * @param cityId
     * @param channel 101：校园独立抖音体验券 102：美团校园体验券 103：口碑校园体验券
     * @return Result
     */
    @Override
    public Result getClosestShop(double lat, double lon, Long tenantId, int getAll, int type, Long cityId, int channel) {

        // Built once and reused as the origin for every distance computed below.
        GlobalCoordinates source = new GlobalCoordinates(lat, lon);

        // One fixed tenant and city combination, when only the nearest shop is wanted, skips
        // channel selection and radius checks and returns one fixed shop looked up by primary key,
        // with its distance from the given point.
        if(tenantId == 6915L && getAll == DEFAULT_LOCATION_VALUE && cityId == 23) {
            LbsEntity lbsEntity = new LbsEntity();
            Shop shop = shopMapper.selectByPrimaryKey(156205006L);

            // 计算门店与定位距离
            GlobalCoordinates target = new GlobalCoordinates(Double.parseDouble(shop.getLat()), Double.parseDouble(shop.getLon()));
            // Metres to kilometres, then rounded half-up to two decimals: for example, 12345.678 m
            // becomes 12.345678 and then 12.35.
            double distance = calculateDistance(source, target) / 1000 ;
            BigDecimal b = BigDecimal.valueOf(distance);
            distance = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            lbsEntity.setDistance(distance);
            lbsEntity.setShopId(shop.getId());
            lbsEntity.setAddress(shop.getAddress());
            lbsEntity.setName(shop.getName());
            lbsEntity.setPhone(shop.getPhone());
            lbsEntity.setLat(Double.parseDouble(shop.getLat()));
            lbsEntity.setLon(Double.parseDouble(shop.getLon()));
            return new Result(ReturnCodeEnum.SUCCEED, lbsEntity);
        }

        List<LbsRespVo> shopsLbsList;
        // Each coupon channel code queries shops by its own channel id. An empty result returns a
        // success code with a message and null data rather than an error; any other channel code
        // uses the plain tenant and city query.
        if (DY_INDEPENDENT_TEST_COUPONS == channel) {
            //抖音校园独立体验券专用
            shopsLbsList = shopMapper.getShopsLbsListByChannelId(tenantId, cityId, ChannelEnum.CHANNEL_DYTG.getValue(), getAll);
            if (CollectionUtils.isEmpty(shopsLbsList)) {
                return new Result(ReturnCodeEnum.SUCCEED.getValue(), "该城市没有开通抖音验券服务，敬请期待。",null);
            }

            //查询候选门店信息
            List<Long> shopIds = shopsLbsList.stream().map(LbsRespVo::getShopId).collect(Collectors.toList());
            List<Shop> shopList = shopMapper.getByShopIds(shopIds);
            // The list is copied into an effectively final variable so the lambda below can remove
            // from it.
            List<LbsRespVo> finalShopsLbsList = shopsLbsList;

            // Makes one extra mapper lookup per candidate, matching on the shop's poiId in a
            // second channel. Candidates with no such record, or whose record has status 1, are
            // removed, which relies on the mapper returning a mutable list.
            shopList.forEach(shopItem -> {
                Long poiId = shopItem.getPoiId();
                Shop channelShop = shopMapper.getByPoiIdAndChannelId(poiId, ChannelEnum.CHANNEL_TIANJIE.getValue());

                //门店未开通该渠道或渠道状态为1时移除
                if (null == channelShop) {
                    finalShopsLbsList.removeIf(candidate -> candidate.getShopId().equals(shopItem.getId()));
                    return;
                }
                if (channelShop.getStatus() == 1) {
                    finalShopsLbsList.removeIf(candidate -> candidate.getShopId().equals(shopItem.getId()));
                    return;
                }
            });

        } else if (MT_INDEPENDENT_TEST_COUPONS == channel) {
            //美团校园体验券专用

            shopsLbsList = shopMapper.getShopsLbsListByChannelId(tenantId, cityId, ChannelEnum.CHANNEL_MTTG.getValue(), getAll);
            if (CollectionUtils.isEmpty(shopsLbsList)) {
                return new Result(ReturnCodeEnum.SUCCEED.getValue(), "该城市没有开通美团验券服务，敬请期待。", null);
            }
        } else if (KB_INDEPENDENT_TEST_COUPONS == channel) {
            //口碑校园体验券专用

            shopsLbsList = shopMapper.getShopsLbsListByChannelId(tenantId, cityId, ChannelEnum.CHANNEL_KB.getValue(), getAll);
            if (CollectionUtils.isEmpty(shopsLbsList)) {
                return new Result(ReturnCodeEnum.SUCCEED.getValue(), "该城市没有开通口碑验券服务，敬请期待。", null);
            }
        } else {
            //非定制场景
            shopsLbsList = shopMapper.getShopsLbsList(tenantId, cityId, getAll);
        }

        // 定位信息有误
        if (lat == 0d && lon == 0d) {
            if (getAll != DEFAULT_LOCATION_VALUE) {
                List<LbsEntity> lbsList = getLbsList(shopsLbsList);
                return new Result(ReturnCodeEnum.SUCCEED, lbsList);
            } else {
                List<LbsEntity> lbsList = getLbsList(shopsLbsList);
                if (CollectionUtils.isNotEmpty(lbsList)) {
                    return new Result(ReturnCodeEnum.SUCCEED, lbsList.get(0));
                }
            }
        }

        // The distance is written onto each VO so that the sort and the radius filter can read it.
        for (LbsRespVo lbsRespVo : shopsLbsList) {
            GlobalCoordinates target = new GlobalCoordinates(Double.parseDouble(lbsRespVo.getLat()), Double.parseDouble(lbsRespVo.getLon()));
            double distance = calculateDistance(source, target) / 1000 ;
            BigDecimal b = BigDecimal.valueOf(distance);
            distance = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            lbsRespVo.setDistance(distance);
        }
        // Ascending by distance.
        shopsLbsList.sort((o1, o2) -> Double.compare(o1.getDistance(), o2.getDistance()));
        // Single-shop mode. For the default type, the nearest shop is returned regardless of
        // radius, or an empty LbsEntity if there are no shops. For other types the radius filter
        // runs first, and if nothing is in range an empty list is returned instead of an entity.
        if (getAll == DEFAULT_LOCATION_VALUE) {
            if (type == DEFAULT_DELIVERY_TYPE) {
                List<LbsEntity> lbsList = getLbsList(shopsLbsList);
                if (lbsList.size() > 0) {
                    return new Result(ReturnCodeEnum.SUCCEED, lbsList.get(0));
                } else {
                    return new Result(ReturnCodeEnum.SUCCEED, new LbsEntity());
                }
            } else {
                getDeliveryShopList(shopsLbsList);
                if (shopsLbsList.size() == 0) {
                    return new Result(ReturnCodeEnum.SUCCEED, new ArrayList<>());
                } else {
                    List<LbsEntity> lbsList = getLbsList(shopsLbsList);
                    return new Result( ReturnCodeEnum.SUCCEED, lbsList.get(0));
                }
            }
        } else {
            // List mode keeps the ascending-distance order; only non-default types are filtered by
            // radius.
            if (type != DEFAULT_DELIVERY_TYPE) {
                getDeliveryShopList(shopsLbsList);
            }
            List<LbsEntity> lbsList = getLbsList(shopsLbsList);
            return new Result(ReturnCodeEnum.SUCCEED, lbsList);
        }

    }

    /**
     * 过滤掉不过门店配送范围的数据
     */
    private void getDeliveryShopList(List<LbsRespVo> shopsLbsList){
        // The iterator's remove is used so that elements can be dropped while traversing. A radius
        // of 0 means no limit and the shop is kept. With a radius of 3.0, a distance of 3.01 is
        // removed and 3.00 is kept.
        Iterator<LbsRespVo> iterator = shopsLbsList.iterator();
        while (iterator.hasNext()) {
            LbsRespVo lbsRespVo = iterator.next();
            if (lbsRespVo.getDeliveryRadius() != 0d) {
                if (lbsRespVo.getDeliveryRadius() < lbsRespVo.getDistance()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 封装list
     */
    private List<LbsEntity> getLbsList(List<LbsRespVo> shopsLbsList){
        // Lat and lon are parsed here because the VO holds them as strings, and Spring's
        // copyProperties skips properties whose types are not assignable, so the copy leaves them
        // as parsed.
        List<LbsEntity> lbsEntityList = new ArrayList<>();
        for (LbsRespVo lbsRespVo : shopsLbsList) {
            LbsEntity lbsEntity = new LbsEntity();
            lbsEntity.setLat(Double.parseDouble(lbsRespVo.getLat()));
            lbsEntity.setLon(Double.parseDouble(lbsRespVo.getLon()));
            BeanUtils.copyProperties(lbsRespVo, lbsEntity);
            lbsEntityList.add(lbsEntity);
        }
        return  lbsEntityList;
    }

    /**
     * 计算距离
     *
     * @param gpsFrom  起点
     * @param gpsTo    终点
     * @return 距离，单位米
     */
    @Override
    public double calculateDistance(GlobalCoordinates gpsFrom, GlobalCoordinates gpsTo)
    {
        // Ellipsoid.Sphere makes this a spherical great-circle distance, returned in metres.
        GeodeticCurve geoCurve = new GeodeticCalculator().calculateGeodeticCurve(Ellipsoid.Sphere, gpsFrom, gpsTo);

        return geoCurve.getEllipsoidalDistance();
    }

    /**
     * 判断是否可以派送
     * @param shopId shopId
     * @param tenantId tenantId
     * @param cityId cityId
     * @param lat  lat
     * @param lon lon
     * @return 1可派送 0不可派送
     */
    @Override
    public Integer canBeDelivered(Long shopId, Long tenantId, Long cityId, double lat, double lon) {
        // Returns 0 when the shop is not found for this tenant and city, and 1 when its radius is
        // 0 (no limit). Otherwise the rounded kilometre distance is compared with the radius, and
        // equality counts as deliverable: with a radius of 5, a distance of 5.004 rounds to 5.0
        // and returns 1.
        LbsRespVo shop = shopMapper.getShopByShopId(tenantId, cityId, shopId);
        if (null != shop) {
            if (shop.getDeliveryRadius() == 0d) {
                return 1;
            }
            GlobalCoordinates gpsTo = new GlobalCoordinates(Double.parseDouble(shop.getLat()), Double.parseDouble(shop.getLon()));

            GlobalCoordinates gpsFrom = new GlobalCoordinates(lat, lon);
            double distance = calculateDistance(gpsFrom, gpsTo) / 1000 ;
            BigDecimal b = BigDecimal.valueOf(distance);
            distance = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            log.info("distance" + distance);
            if (distance > shop.getDeliveryRadius()) {
                return 0;
            } else {
                return 1;
            }
        }else{
            return 0;
        }
    }

    /**
     * 查询门店信息
     *
     * @param shopId   shopId
     * @param tenantId tenantId
     * @param cityId   cityId
     */
    @Override
    public LbsRespVo getShop(Long shopId, Long tenantId, Long cityId) {
        return shopMapper.getShopByShopId(tenantId, cityId, shopId);
    }

    /**
     * 查询tenantId下城市cityId的所有门店
     * @param tenantId tenantId
     * @param cityId cityId
     * @return List<LbsRespVo>
     */
    @Override
    public List<LbsRespVo> getShopsLbsList(Long tenantId, Long cityId) {
        // Passes 1 as getAll, the same flag getClosestShop uses for list mode, so shops inside
        // areas are included.
        return shopMapper.getShopsLbsList(tenantId, cityId, 1);
    }
}
