/*
 * Declares MyBatis statements over shop records: deletion calls, primary-key insert, read and
 * update, many lookups and listings by tenant, poi, channel, city, status and properties, id-keyed
 * maps, repository queries and statistics. Arguments are bound by their @Param names, which are
 * case-sensitive, so a parameter declared as "ChannelId" must be written that way in the
 * statement. Methods returning a single object or a String expect at most one row, and those
 * returning a primitive int expect a value. The interface holds no state, so calls can be made in
 * any order.
 */
package oms.com.base.server.dao.mapper;

import java.util.Date;
import java.util.List;
import java.util.Map;

import oms.com.base.server.common.dto.ShopRepositoryDto;
import oms.com.base.server.common.dto.base.BaseNewShopInfoDto;
import oms.com.base.server.common.dto.business.AdminShopChannelRes;
import oms.com.base.server.common.model.City;
import oms.com.base.server.common.model.Poi;
import oms.com.base.server.common.model.Shop;
import oms.com.base.server.common.vo.BaseShopTenantVo;
import oms.com.base.server.common.vo.CityShopVo;
import oms.com.base.server.common.vo.DistributionVo;
import oms.com.base.server.common.vo.LbsRespVo;
import oms.com.base.server.common.vo.ShopAllVo;
import oms.com.base.server.common.vo.ShopBaseSettingVo;
import oms.com.base.server.common.vo.ShopBusinessVo;
import oms.com.base.server.common.vo.ShopCityVo;
import oms.com.base.server.common.vo.ShopConfVo;
import oms.com.base.server.common.vo.ShopDeliverVo;
import oms.com.base.server.common.vo.ShopInfoVo;
import oms.com.base.server.common.vo.ShopNoticeVo;
import oms.com.base.server.common.vo.ShopTenantVo;
import oms.com.base.server.common.vo.ShopVo;
import oms.com.base.server.common.vo.ShopsVo;
import oms.com.base.server.common.vo.statistics.tenant.TenantShopVo;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ShopMapper {
    /**
     * MyBatis converts the affected row count to this boolean, so true means at least one row
     * changed.
     */
    boolean delShop(@Param("shopId") Long shopId);

    boolean delRecord(@Param("shopId") Long shopId, @Param("userId") Long userId, @Param("createTime") Date createTime);

    /**
     * Takes the poi id as an Integer, while getShopIdListByPoiId takes it as a Long under the same
     * "poi" name.
     */
    List<Long> getListByPoiId(@Param("poi") Integer poi);

    List<Long> getShopIdListByPoiId(@Param("poi") Long poi);

    /**
     * city is a primitive int, so callers must always supply a value; poiId is a String here.
     */
    List<ShopsVo> getList(@Param("tenantId") Long tenantId, @Param("poiId") String poiId, @Param("channelId") Long channelId, @Param("city") int city, @Param("selectText") String selectText);

    /**
     * Takes the same filters as getList plus a status String bound as "status".
     */
    List<ShopsVo> getListForStatus(@Param("tenantId") Long tenantId, @Param("poiId") String poiId, @Param("channelId") Long channelId, @Param("status") String status, @Param("city") int city, @Param("selectText") String selectText);

    /**
     * Takes the same filters as getList, with the shop ids passed first as one String.
     */
    List<ShopsVo> getUserShops(@Param("shopIds") String shopIds, @Param("tenantId") Long tenantId, @Param("poiId") String poiId, @Param("channelId") Long channelId, @Param("city") int city, @Param("selectText") String selectText);

    List<Long> getPoiIdByShops(@Param("shops") String shops);

    /**
     * The int results of these primary-key statements are affected row counts, 0 when no row
     * matched.
     */
    int deleteByPrimaryKey(Long id);

    int insert(Shop record);

    int insertSelective(Shop record);

    Shop selectByPrimaryKey(Long id);

    Shop getById(Long id);

    List<Long> getShopIdByTenantId(@Param("tenantId") Long tenantId);

    int updateByPrimaryKeySelective(Shop record);

    int updateByPrimaryKey(Shop record);

    /**
     * The time bounds are Strings, so they reach the statement as text rather than dates.
     */
    List<Shop> getTokenExpireShop(@Param("startTime") String startTime, @Param("endTime") String endTime);

    /**
     * 获得商品库和渠道店铺。
     *
     * @param poiId     商品库ID
     * @param channelId 渠道ID
     * @return
     */
    Shop getByPoiIdAndChannelId(@Param("poiId") Long poiId, @Param("channelId") Integer channelId);

    /**
     * Here poiId is a String, unlike getByPoiIdAndChannelId, which takes a Long.
     */
    List<Shop> getByPoiId(@Param("poiId") String poiId);

    /**
     * 判断商品库下是否有该渠道集合中的渠道
     *
     * @param poiId         商品库ID
     * @param channelIdList 渠道ID
     * @return
     */
    Long getByPoiIdChannelId(@Param("poiId") String poiId, @Param("channelIdList") List<String> channelIdList);

    /**
     * 获取运力展示所用
     *
     * @param tenantId 租户id
     * @return lbs坐标
     */
    List<LbsRespVo> getShopsLbsList(@Param("tenantId") Long tenantId, @Param("cityId") Long cityId, @Param("isAll") Integer isAll);

    /**
     * Same as getShopsLbsList, with an added channelId argument.
     */
    List<LbsRespVo> getShopsLbsListByChannelId(@Param("tenantId") Long tenantId, @Param("cityId") Long cityId, @Param("channelId") Integer channelId, @Param("isAll") Integer isAll);

    List<String> getCityList(@Param("tenantId") Long tenantId);

    /**
     * Returns a single result, or null when nothing matches.
     */
    LbsRespVo getShopByShopId(@Param("tenantId") Long tenantId, @Param("cityId") Long cityId, @Param("shopId") Long shopId);



    ShopNoticeVo getShopNotice(@Param("shopId") Long shopId);

    ShopConfVo getShopConf(@Param("shopId") Long shopId);

    List<CityShopVo> getCityShopVoListByAdminUserIdAndChannelId(Long adminUserId, String poiType, Integer channelId, String shopIds);

    /**
     * The return type is a primitive int, so MyBatis throws if the statement finds no shop and
     * yields null.
     */
    public int getStatusByShopId(@Param("shopId") Long shopId);

    ShopInfoVo getShopInfoById(@Param("shopId") Long shopId);

    ShopBaseSettingVo getShopBaseSetting(@Param("shopId") Long shopId);

    ShopBusinessVo getShopShopBusiness(@Param("shopId") Long shopId);

    ShopDeliverVo getShopDeliver(@Param("shopId") Long shopId);


    /**
     * Takes no argument and keys every returned shop by its id property; if an id repeats, the row
     * read last is kept.
     */
    @MapKey("id")
    Map<Long, Shop> getShop();

    Long getFactoryShopId(Long shopId);

    /**
     * Keyed by each shop's id, so callers can look shops up without scanning a list; an id in
     * shopIdList with no row is simply absent.
     */
    @MapKey("id")
    Map<Long, Shop> getshopMap(@Param("shopIdList") List<Long> shopIdList);

    /**
     * shopIds, shopStatus and poiId are all passed as Strings here.
     */
    List<Long> getIdsByAdminUserIdAndPoiId(@Param("shopIds") String shopIds, @Param("poiId") String poiId, @Param("tenantId") Long tenantId, @Param("shopStatus") String shopStatus);

    List<ShopVo> getListByAdminUserId(@Param("shopIds") String shopIds, @Param("shopStatus") String shopStatus);

    /**
     * The channel argument is bound as "ChannelId" with a capital C, and the statement must match
     * that case.
     */
    List<ShopVo> getListByAdminUserIdForChannelId(@Param("shopIds") String shopIds, @Param("shopStatus") String shopStatus, @Param("ChannelId") int ChannelId);

    List<ShopTenantVo> getListForChannelId(@Param("shopStatus") String shopStatus, @Param("ChannelId") int ChannelId);

    List<ShopTenantVo> getListForChannelIdAndtenantId(@Param("shopStatus") String shopStatus, @Param("ChannelId") int ChannelId, @Param("tenantId") Long tenantId);

    List<Long> getOnlineShopList(@Param("shopIds") String shopIds);

    /**
     * Returns the poi entity for a shop as a single object, so null when nothing matches.
     */
    Poi getPoiByShopId(Long shopId);

    /**
     * Returns one String, so the statement must produce a single row; more rows make MyBatis
     * throw.
     */
    String getGroupShopNameByShopIds(@Param("ids") List ids);

    /**
     * Keyed by each row's shopId property rather than id.
     */
    @MapKey("shopId")
    Map<Long, ShopCityVo> getCityShopVoMap(@Param("shopIds") List<Long> shopIds);

    List<Shop> getshopByPoiType(@Param("type") String type, @Param("tenantId") Long tenantId);

    List<Shop> getShopNameByShopIds(@Param("ids") List ids);

    /**
     * Each row comes back as a raw Map from column label to value.
     */
    List<Map> getShopIdAndChannelNameByPoiId(@Param("poiId") Long poiId);

    List<City> getCityByChannel(@Param("tenantId") Long tenantId, @Param("channelId") Integer channelId);

    /**
     * Also returns one raw map per row; shopIds is a single String here.
     */
    List<Map> getListByChannelAndCity(@Param("tenantId") Long tenantId, @Param("channelId") Integer channelId, @Param("cityId") Long cityId, @Param("shopIds") String shopIds);

    List<ShopAllVo> getListShop(@Param("tenantId") Long tenantId, @Param("selectText") String selectText, @Param("cityId") Integer cityId);

    List<ShopAllVo> getListCity(@Param("tenantId") Long tenantId);

    List<Shop> getByShopIds(@Param("shopIds") List<Long> shopIds);

    /**
     * Returns void, so the number of rows changed is not reported.
     */
    void updateProperties(@Param("shopId") Long shopId, @Param("properties") String properties);


    /**
     * 查询仓库信息
     *
     * @param tenantId 租户id
     * @param shopIds  店铺id集合
     * @return 仓库信息
     */
    List<ShopRepositoryDto> getRepositories(@Param("tenantId") Long tenantId, @Param("shopIds") List<Long> shopIds);

    /**
     * 根据条件查询仓库列表
     */
    List<ShopRepositoryDto> getRepositoriesByDto(ShopRepositoryDto dto);

    /**
     * 查询店铺信息简洁版
     *
     * @param tenantId 租户id
     * @param cityIds  城市ids
     * @param poiIds   商品库ids
     * @return
     */
    List<ShopCityVo> getRepositoriesSimpleInfo(@Param("tenantId") Integer tenantId, @Param("cityIds") List<Integer> cityIds, @Param("poiIds") List<Long> poiIds, @Param("channelIds") List<Integer> channelIds);

    /**
     * 查询poiId下的shopIds
     *
     * @param poiId poiId
     * @return shopIds
     */
    List<Long> getRepositoriesByPoiId(@Param("poiId") Long poiId);

    /**
     * 根据属性类型查询shops
     */
    List<Shop> getListByProperties(@Param("tenantId") Integer tenantId, @Param("properties") String properties);

    /**
     * 查询所有的仓库
     *
     * @param shopIds
     * @return
     */
    List<ShopRepositoryDto> getRepositoriesAll(@Param("shopIds") List<Long> shopIds);


    /**
     * Both arguments are lists; the shop id list is bound under the singular name "shopId".
     */
    List<Shop> getListByPropertiesAndShopId(@Param("shopId") List<Long> shopId, @Param("properties") List<String> properties);

    /**
     * 根据商品库和渠道查询店铺信息
     *
     * @param poiId
     * @param channelId
     * @return
     */
    Shop getByPoiIdAndChannelIdExist(@Param("poiId") Long poiId, @Param("channelId") Integer channelId);

    /**
     * 指定租户指定属性
     *
     * @param tenantId   租户id
     * @param properties 类型
     * @return 门店信息
     */
    List<Shop> byPropertiesAndShopIdList(@Param("tenantId") String tenantId, @Param("properties") String properties);

    /**
     * 批量店铺查询
     *
     * @param shopIds
     * @return
     */
    List<ShopRepositoryDto> conformShopList(@Param("shopIds") List<Long> shopIds);

    /**
     * 查询所有的仓库
     *
     * @param shopIds
     * @return
     */
    List<ShopRepositoryDto> findRepositoriesAll(@Param("shopIds") List<Long> shopIds);


    List<Shop> getByPoiIdListAndChannelId(@Param("poiIdList") List<Long> poiIdList, @Param("channelId") Integer channelId);

    List<Shop> getByPoiIdList(@Param("poiIdList") List<Long> poiIdList, @Param("shopStatus") String ShopStatus);

    /**
     * Returns a single shop for a channel shop id within one tenant; more than one matching row
     * makes MyBatis throw.
     */
    Shop getShopByChannelShopId(@Param("channelShopId") String channelShopId, @Param("tenantId") Long tenantId);

    /**
     * Returns the channel shop id as a String, or null if the shop has no row.
     */
    String getChannelShopIdByShopId(@Param("shopId") Long shopId);

    List<ShopAllVo> getShopByTenantIdAndStatusListAndGroupType(@Param("tenantId") Long tenantId, @Param("statusList") String statusList, @Param("groupType") Integer groupType);

    //根据时间、城市、渠道、状态、查询店铺
    List<ShopAllVo> getShopByChannelIdOrCityIdAndStatusList(@Param("tenantId") Long tenantId, @Param("channelId") Integer channelId, @Param("cityId") Integer cityId, @Param("statusTypes") String statusTypes, @Param("createTime") String createTime, @Param("endTime") String endTime);

    /**
     * Takes only one String, bound as "shopId"; no poi or channel id is passed.
     */
    Shop getShopByPoiIdAndChannelId(@Param("shopId") String shopId);

    List<ShopCityVo> getCityShopList(@Param("shopIds") String shopIds);

    /**
     * status is a primitive int, and nothing is returned about how many shops changed.
     */
    void updateStatusByPoiId(@Param("status") int status, @Param("poiId") Long poiId);

    List<DistributionVo> getShopDistribution(@Param("tenantId") Long tenantId);

    /**
     * channelId is a Long here, whereas getByPoiIdAndChannelId takes an Integer.
     */
    Shop getShopByPoiId(@Param("poiId") Long poiId, @Param("channelId") Long channelId);

    /**
     * Returns one ShopAllVo, so the filters must select at most one row.
     */
    ShopAllVo getShopByName(@Param("tenantId") Long tenantId, @Param("channelId") Integer channelId, @Param("cityId") Integer cityId, @Param("selectText") String selectText);

    List<Shop> getListByShopIds(@Param("shopIds") List<Long> shopIds);

    List<Shop> getShopsByTeanantIdAndChannel(@Param("tenantId") Long tenantId, @Param("list") List<Long> channelIds);

    /**
     * Returns ids only; the id list is bound under the name "list".
     */
    List<Long> getShopsByTenantIdAndIds(@Param("tenantId") Long tenantId, @Param("list") List<Long> ids);

    List<AdminShopChannelRes> getAdminChannelShop(@Param("shopIds") List<Long> shopIds, @Param("channelIds") List<Integer> channelIds, @Param("poiIds") List<Long> poiIds);

    /**
     * All five filters are bound by name, and each is a boxed type, so any of them may be passed
     * as null.
     */
    List<Shop> selectListByCondition(@Param("tenantId") Long tenantId, @Param("poiId") Long poiId, @Param("status") String status, @Param("channelId") Long channelId , @Param("inventoryModel")Long inventoryModel);

    void updateOneById(BaseNewShopInfoDto shop);

    List<Shop> getListByChannelShopIds(@Param("channelShopIds") List<String> channelShopIds, @Param("tenantId") Long tenantId);

    List<Shop> getByPoi(@Param("tenantId") Long tenantId, @Param("poiId") Long poiId);

    List<Shop> getAllShopByTenantId(@Param("tenantId") Long tenantId);

    /**
     * Returns a single result; more than one matching shop makes MyBatis throw.
     */
    Shop getByChannelIdAndMtModelAndTenantId(@Param("channelId") Long channelId, @Param("mtModel") Integer mtModel, @Param("tenantId") Long tenantId, @Param("poiId") Long poiId);

    List<BaseShopTenantVo> getByTenantIdShopOfflineList(@Param("tenantId") Long tenantId, @Param("poiIds") List<Long> poiIds);

    BaseShopTenantVo getShopById(@Param("id") Long id);

    List<Shop> getByTenantIdList(@Param("tenantIdList") List<Long> tenantIdList);

    /**
     * The dates are passed as Strings bound as "startDate" and "endDate".
     */
    List<TenantShopVo> getByTenantIdShopAllList(@Param("tenantIdList") List<Long> tenantIdList, @Param("startDate") String startDate, @Param("endDate") String endDate);

    List<TenantShopVo> getShopByTenantIdAndNowGroupChannelIdList(@Param("tenantId") Long tenantId, @Param("now") String now);

    List<TenantShopVo> getShopByTenantIdGroupChannelIdList(@Param("tenantId") Long tenantId);

    /**
     * channelIds is a List<Long> here, while getAdminChannelShop takes Integer channel ids.
     */
    List<Shop> getByPoiIdAndChannelIds(@Param("tenantId") Long tenantId, @Param("poiId") Long poiId, @Param("channelIds") List<Long> channelIds);
}
