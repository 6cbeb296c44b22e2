/*
 * MyBatis mapper for per-store logistics channel rows, keyed by id, by store id (poiId) or by
 * store view id plus type. It reads these rows per store, per tenant or per station channel, and
 * bulk-inserts them through two separate statements. It updates status, platform error text, and
 * rows matched by view id and type. Two report queries return LogisticsPoiChannelVo views per
 * tenant.
 */
package oms.com.base.server.dao.mapper.logistics;

import java.util.List;

import oms.com.base.server.common.vo.statistics.tenant.LogisticsPoiChannelVo;
import oms.com.base.server.entity.logistics.BaseLogisticsPoiChannel;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaseLogisticsPoiChannelDao {

    int deleteByPrimaryKey(Long id);

    int insert(BaseLogisticsPoiChannel record);

    int insertSelective(BaseLogisticsPoiChannel record);

    BaseLogisticsPoiChannel selectByPrimaryKey(Long id);

    int updateByPoiViewIdAndType(BaseLogisticsPoiChannel record);

    int updateByPrimaryKey(BaseLogisticsPoiChannel record);

    List<BaseLogisticsPoiChannel> selectListByPoiId(Long id);

    List<BaseLogisticsPoiChannel> selectAllListByPoiId(@Param("poiId") Long poiId, @Param("logisticsType") String logisticsType);

    /**
     * Both insertList and insertListV4 bind the list as lists; the method a caller picks decides
     * which SQL statement runs.
     */
    void insertList(@Param("lists") List<BaseLogisticsPoiChannel> logisticsList);

    void insertListV4(@Param("lists") List<BaseLogisticsPoiChannel> logisticsList);

    /**
     * Returns nothing, so a call that matches no row goes unnoticed.
     */
    void updateStatusByConditions(@Param("poiId") Long poiId, @Param("logisticsStatus") String logisticsStatus, @Param("channelType") String channelType, @Param("stationChannelId") Long stationChannelId, @Param("thirdId") String thirdId, @Param("thirdName") String thirdName);

    void updatePlatform(@Param("poiId") Long poiId, @Param("channelType") String channelType, @Param("errMsg") String errMsg);

    /**
     * With a single-row result, MyBatis throws TooManyResultsException if more than one row has
     * that station channel id.
     */
    BaseLogisticsPoiChannel selectOneByStationChannelId(Long stationChannelId);

    List<BaseLogisticsPoiChannel> selectListByTenantId(Long tenantId);

    BaseLogisticsPoiChannel selectByPoiViewIdAndType(@Param("poiViewId") String poiViewId, @Param("type") String type);

    BaseLogisticsPoiChannel selectByPoiViewIdAndLogisticsType(@Param("poiViewId") String poiViewId, @Param("type") String type, @Param("logisticsType") String logisticsType);

    /**
     * Here status is an Integer, while the logisticsStatus arguments elsewhere in this mapper are
     * Strings.
     */
    void updateStatus(@Param("poiViewId") String poiViewId, @Param("type") String type, @Param("status") Integer status);

    List<BaseLogisticsPoiChannel> selectAll();

    List<BaseLogisticsPoiChannel> selectAll2();

    /**
     * The current time goes in as a String named now, so how it is compared is left to the SQL.
     */
    List<LogisticsPoiChannelVo> getByTenantIdsAndChannelType(@Param("tenantId") Long tenantId, @Param("now") String now);

    /**
     * 根据租户id查询门店物流渠道
     * @param tenantId
     * @return List<LogisticsPoiChannelVo>
     */
    List<LogisticsPoiChannelVo> getByTenantIdList(@Param("tenantId") Long tenantId);
}
