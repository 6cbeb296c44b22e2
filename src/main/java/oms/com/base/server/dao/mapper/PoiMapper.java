/*
 * Declares MyBatis statements over poi records: deletion calls, filtered and paged listings,
 * lookups by id, shop, city, tenant, name or station common id, counts, distributions, and status
 * and merchant-id updates. Arguments are bound by their @Param names, and list arguments named
 * "list" or "idList" must appear under those names in the statements. Methods returning one object
 * expect at most one row, and those returning a primitive int expect a value.
 */
package oms.com.base.server.dao.mapper;

import java.util.Date;
import java.util.List;
import java.util.Map;

import oms.com.base.server.common.dto.PoiApproveDto;
import oms.com.base.server.common.model.Poi;
import oms.com.base.server.common.vo.CityPoiNewVo;
import oms.com.base.server.common.vo.CityPoiVo;
import oms.com.base.server.common.vo.DashboardPoiVo;
import oms.com.base.server.common.vo.DistributionVo;
import oms.com.base.server.common.vo.OperationalDataVo;
import oms.com.base.server.common.vo.PoiApproveVo;
import oms.com.base.server.common.vo.PoiChannelVo;
import oms.com.base.server.common.vo.PoiCityVo;
import oms.com.base.server.common.vo.PoiInfo;
import oms.com.base.server.common.vo.PoiOfUser;
import oms.com.base.server.common.vo.statistics.tenant.TenantTotalVo;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PoiMapper {

    /**
     * MyBatis turns the affected row count into this boolean, so true means at least one row
     * changed.
     */
    boolean delPoi(@Param("poiId") Long poiId);

    boolean delRecord(@Param("poiId") Long poiId, @Param("userId") Long userId, @Param("createTime") Date createTime);

    List<PoiApproveVo> approvalList(PoiApproveDto poiApproveDto);

    List<Poi> getList(@Param("tenantId") Long tenantId, @Param("status") int status, @Param("types") String types, @Param("selectText") String selectText, @Param("cityId") String cityId, @Param("poiList") List<Long> poiList, @Param("adminUserRole") Integer adminUserRole, @Param("adminUserId") Long adminUserId);

    /**
     * Takes exactly the same arguments as getList; status is a primitive int, so it always carries
     * a value.
     */
    List<Poi> getListPage(@Param("tenantId") Long tenantId, @Param("status") int status, @Param("types") String types, @Param("selectText") String selectText, @Param("cityId") String cityId, @Param("poiList") List<Long> poiList, @Param("adminUserRole") Integer adminUserRole, @Param("adminUserId") Long adminUserId);

    /**
     * The shop ids are passed as one String, not a list, so the statement receives them as a
     * single value.
     */
    List<Long> getPoiListByAdminUserId(@Param("shopIds") String shopIds);

    List<CityPoiNewVo> getCityPoiListByAdminUserId(@Param("poiIds") String poiIds, @Param("poiType") String poiType);

    List<CityPoiNewVo> getCityPoiShopListByAdminUserId(@Param("poiIds") String poiIds, @Param("poiType") String poiType, @Param("channelId") Integer channelId);

    List<Long> getAllListByTenantId(@Param("tenantId") Long tenantId);

    List<TenantTotalVo> getByTenantIdGroupCount(@Param("tenantIdList") List<Long> tenantIdList);

    TenantTotalVo getByTenantIdCount(@Param("tenantId") Long tenantId);

    /**
     * 查询未审核的商品库的数量
     *
     * @return
     */
    Integer poiUnauditedNum(@Param("tenantId") Long tenantId);

    List<PoiOfUser> getPoiByShops(@Param("shopIds") String shopIds);

    /**
     * 查询商品库的基本信息，根据shopId查询
     *
     * @param shopId
     * @return
     */
    PoiInfo getPoiInfo(@Param("shopId") Long shopId);

    /**
     * 根据shopId查询商品库id
     *
     * @param shopId
     * @return
     */
    Long getPoiIdByShop(@Param("shopId") Long shopId);

    /**
     * Keyed by each row's id property; if an id repeats, the row read last is kept.
     */
    @MapKey("id")
    Map<Long, Poi> getPoiByIds(@Param("ids") List ids);

    List<Poi> getPoiByIdList(@Param("idList") List<Long> idList);

    List<DashboardPoiVo> getDashboardPoiVo(@Param("tenantId") Long tenantId);


    List<PoiCityVo> cityPoiList(@Param("id") Long id, @Param("tenantId") Long tenantId);

    /**
     * 获取poi及渠道信息
     *
     * @return
     */
    PoiChannelVo getPoiChannelVoMap(@Param("poiId") Long poiId);

    /**
     * Like approvalList, reads its filters from the properties of the passed object.
     */
    List<Long> getPoiList(OperationalDataVo operationalDataVo);

    List<Poi> getByCityIdList(@Param("tenantId") Long tenantId, @Param("cityId") Long cityId, @Param("poiIds") String poiIds);

    /**
     * 根据商品库id更新状态
     *
     * @param poiId
     * @param status
     * @return
     */
    int updatePolStatus(@Param("poiId") Long poiId, @Param("status") Long status);

    List<PoiInfo> getCityPoi(@Param("tenantId") Integer tenantId, @Param("cityId") Integer cityId);


    /**
     * Because the return type is a primitive int, MyBatis throws if the statement yields null
     * instead of a number.
     */
    int getCityCount(@Param("tenantId") Long tenantId);


    List<Poi> getByTenantIdCityIdAndStatusList(@Param("tenantId") Integer tenantId, @Param("cityId") Integer cityId, @Param("status") String status);


    int getPoiCount(@Param("tenantId") Long tenantId);


    /**
     * Returns a single value: null when the poi has no row, an exception when several rows come
     * back.
     */
    Long getCityIdPoiId(@Param("poiId") Long poiId);

    Poi getPoiBySinceCode(@Param("tenantId") Long tenantId, @Param("sinceCode") String sinceCode);

    List<DistributionVo> getPoiDistribution(@Param("tenantId") Long tenantId);

    /**
     * The city id list is bound under the name "list", not "cityIds", so the statement must use
     * "list".
     */
    List<Poi> getByTenantIdCityIdsAndStatusList(@Param("tenantId") Long tenantId, @Param("list") List<Long> cityIds);


    /**
     * Returns void, so the number of rows updated is not reported.
     */
    void updateMerchantIdByTenantId(@Param("tenantId") Long tenantId, @Param("merchantId") String merchantId);

    List<String> selectStationCommonIdByTenantId(Long tenantId);

    List<Poi> getByTenantIdPoiIds(@Param("tenantId") Long tenantId, @Param("list") List<Long> poiIds);

    List<Poi> getByPoiIdList(@Param("tenantId") Long tenantId, @Param("list") List<Long> poiIds);

    List<Poi> getAllByTenantId(@Param("tenantId") Long tenantId);

    /**
     * Unlike delPoi, returns nothing, so a caller cannot tell whether a row was removed.
     */
    void deletePoi(@Param("tenantId") Long tenantId, @Param("poiId") Long poiId);

    Poi getPoiByPoiName(@Param("tenantId") Long tenantId, @Param("poiName") String poiName);

    Poi getById(@Param("id") Long id);

    List<CityPoiVo> getCityPoiVoListByPoiIds(@Param("tenantId") Long tenantId, @Param("poiIds") List<Long> poiIds, @Param("status") Integer status);

    /**
     * Returns a single result for one station common id; selectPoiListByStationCommonId handles
     * many ids at once.
     */
    Poi selectOneByStationCommonId(String stationCommonId);

    List<Poi> selectPoiListByStationCommonId(@Param("stationCommonIdList") List<String> stationCommonIdList);

    List<Poi> getAll();

    /**
     * The whole list goes to one statement under the name "list", and no row count comes back.
     */
    void batchUpdate(@Param("list") List<Poi> poiList);

    List<Poi> getAllList();


}
