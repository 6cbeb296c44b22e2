/*
 * MyBatis mapper for the poi table and for per-POI order reports. The annotated methods read,
 * insert and update POI rows, with queries that filter by tenant, city, type, status and
 * comma-separated id lists. The nested SqlProvider builds the dynamic queries as strings at call
 * time. In those strings, numeric values such as tenantId, status and channelId are concatenated
 * directly into the SQL. Caller text is left as #{...} placeholders, which MyBatis binds from the
 * same named parameters. getPoiData and getTotalPoiData apply identical filters, so a change to
 * one filter usually needs the same change in the other.
 */
package oms.com.base.server.dao;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import oms.com.base.server.common.dto.OrderDto;
import oms.com.base.server.common.enums.OrderConditionsEnum;
import oms.com.base.server.common.enums.PoiTypeEnum;
import oms.com.base.server.common.model.Poi;
import oms.com.base.server.common.utils.StringUtil;
import oms.com.base.server.common.vo.CityPoiVo;
import oms.com.base.server.common.vo.PoiDataVo;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface PoiDao {
    /**
     * Shared column list for the annotated selects. SqlProvider.getList repeats the same columns
     * inline, so adding a column means editing both places.
     */
    String ALL = "id,view_id,execute_user_id,name,city_id,phone,address,key_person,type,update_time,create_time,status,tenant_id,service_status,auto_trans_order,lat,lon,contact_person,mobile_phone,city_code,province_code,district_code,station_common_id,station_channel_id,merchant_id,cargo_type,since_code,many_people_inventory,fu_repertory_check";

    /**
     * One value is matched against both id and view_id, so callers may pass either key. The value
     * must match only one row, because the method returns a single Poi.
     */
    @Select("select " + ALL + " from poi where id = #{id} or view_id = #{id}")
    Poi getById(@Param("id") Long id);

    /**
     * Writes every column in ALL except id, update_time and create_time. With useGeneratedKeys,
     * MyBatis copies the new id back into poi.id, and the int returned is the affected row count.
     */
    @Insert("insert into poi(view_id,execute_user_id,name,city_id,phone,address,key_person,type,status,tenant_id," +
            "service_status,auto_trans_order,lat,lon,contact_person,mobile_phone,city_code,province_code," +
            "district_code,station_common_id,station_channel_id,merchant_id,cargo_type,since_code,many_people_inventory," +
            "fu_repertory_check) values(#{viewId},#{executeUserId},#{name}," +
            "#{cityId},#{phone},#{address},#{keyPerson},#{type},#{status},#{tenantId},#{serviceStatus},#{autoTransOrder},#{lat}," +
            "#{lon},#{contactPerson},#{mobilePhone},#{cityCode},#{provinceCode},#{districtCode},#{stationCommonId},#{stationChannelId},#{merchantId},#{cargoType},#{sinceCode}," +
            "#{manyPeopleInventory},#{fuRepertoryCheck})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    int insert(Poi poi);

    /**
     * Overwrites each listed column from the Poi, including fields that are null. execute_user_id,
     * update_time and create_time are left as they are, so a full object must be loaded before it
     * is changed and saved.
     */
    @Update("update poi set view_id=#{viewId},name=#{name},city_id=#{cityId},phone=#{phone},address=#{address}," +
            "key_person=#{keyPerson},type=#{type},status=#{status},tenant_id=#{tenantId}," +
            "service_status=#{serviceStatus},auto_trans_order = #{autoTransOrder},lat =#{lat},lon=#{lon},contact_person = #{contactPerson},"+
            " mobile_phone =#{mobilePhone} , city_code = #{cityCode}, province_code =  #{provinceCode}, " +
            "district_code =  #{districtCode} ,merchant_id=#{merchantId},station_channel_id=#{stationChannelId},station_common_id = #{stationCommonId}," +
            "cargo_type=#{cargoType},since_code = #{sinceCode},many_people_inventory = #{manyPeopleInventory},fu_repertory_check=#{fuRepertoryCheck} where id = #{id}")
    void update(Poi poi);

    /**
     * Changes only the three station and merchant columns of one row. The other columns keep their
     * stored values.
     */
    @Update("update poi set station_common_id = #{stationCommonId} ,station_channel_id = #{stationChannelId},merchant_id = #{merchantId} where id = #{poiId}")
    void updateStationByPoiId(@Param("poiId") String poiId,@Param("stationCommonId") String stationCommonId,@Param("stationChannelId") String stationChannelId,@Param("merchantId") String merchantId);

    @SelectProvider(type = PoiDao.SqlProvider.class, method = "getList")
    List<Poi> getList(@Param("tenantId") Long tenantId, @Param("status") int status, @Param("types") String types, @Param("selectText") String selectText);


    /**
     * Both arguments are comma-separated lists, and REPLACE strips spaces so that "1, 2" behaves
     * like "1,2". The filter on c.status also drops POIs that have no matching city row, despite
     * the LEFT JOIN. GROUP BY p.id leaves one row per POI, newest id first.
     */
    @Select("SELECT c.id cityId,c.NAME cityName,p.id poiId, p.NAME poiName, p.`status` status, p.since_code sinceCode FROM poi p LEFT JOIN city c ON c.id = p.city_id where p.`status` = 2 AND c.`status` IN ( 1, 2 ) AND FIND_IN_SET(p.type, REPLACE(#{poiType}, ' ', '')) AND FIND_IN_SET(p.id, REPLACE(#{poiIds}, ' ', '')) GROUP BY  p.id ORDER BY p.id DESC")
    List<CityPoiVo> getCityPoiVoListByAdminUserId(@Param("poiIds")String poiIds,@Param("poiType")String poiType);

    /**
     * Returns all columns of the status 2 POIs for the single tenant id written into the query.
     * The method takes no arguments.
     */
    @Select("select * from poi where `status`=2 and tenant_id=6878")
    List<Poi> getPoiList();

    @SelectProvider(type = PoiDao.SqlProvider.class, method = "getPoiData")
    List<PoiDataVo> getPoiData(@Param("orderDto") OrderDto orderDto);

    @SelectProvider(type = PoiDao.SqlProvider.class, method = "getTotalPoiData")
    PoiDataVo getTotalPoiData(@Param("orderDto") OrderDto orderDto);

    /**
     * Returns type 3, status 2 POIs of one tenant as maps with the keys id, view_id and name.
     */
    @Select("select id,view_id,name from poi where type = 3 and status = 2 and tenant_id = #{tenantId}")
    List<Map<String,Object>> getFactoryList(@Param("tenantId") Long tenantId);

    @Select("select poi.id sid,poi.view_id,poi.name sname from poi left join shop on shop.city = poi.city_id where poi.type = 3 and poi.status = 2 and shop.id = #{shopId} ")
    List<Map<String,Object>> getCityPoiVoListByShop(Long shopId);

    /**
     * Follows store_factory from a store id to its factory and returns the whole factory poi row.
     * It does not return the name alone, and it returns the row for the factory rather than for
     * the POI passed in.
     */
    @Select("select poi.* from poi left join store_factory as sf on poi.id = sf.factory_id where sf.store_id = #{poiId}")
    Poi getNameById(@Param("poiId") Long poiId);

    /**
     * Returns the type 2, status 2 POI for one city and tenant. The result is a single Poi, so at
     * most one such row may exist.
     */
    @Select("select "+ALL+" from poi where city_id = #{cityId} and tenant_id = #{tenantId} and type = 2 and status = 2")
    Poi getOnlineTradePoiByCityIdTenantId(@Param("cityId")Long cityId,@Param("tenantId") Long tenantId);


    class SqlProvider {
        /**
         * Reads the mapper parameters from the map. Because toString() is called on types and
         * selectText, both must be non-null; passing an empty string skips that filter.
         */
        public static String getList(Map<String, Object> map) {
            StringBuilder sql = new StringBuilder();
            long tenantId = StringUtil.toLongValue(map.get("tenantId"));
            int status = StringUtil.toIntValue(map.get("status"));
            String types = map.get("types").toString();
            String selectText = map.get("selectText").toString();

            sql.append("select id,view_id,execute_user_id,name,city_id,phone,address,key_person,type," +
                    "update_time,create_time,status,tenant_id,service_status,auto_trans_order,lat,lon,contact_person,mobile_phone,city_code," +
                    "province_code,district_code,station_common_id,station_channel_id,merchant_id,cargo_type,since_code," +
                    "many_people_inventory,fu_repertory_check from poi where tenant_id = " + tenantId);
            // A status of 0 means every status except -1. For example, status 2 appends "and
            // status = 2", while status 0 appends "and status != -1".
            if (status != 0) {
                sql.append(" and status = " + status);
            } else {
                sql.append(" and status != -1");
            }
            // types is a comma-separated list of POI types, matched with FIND_IN_SET after spaces
            // are removed.
            if (StringUtil.isNotBlank(types))
                sql.append(" and FIND_IN_SET(type, REPLACE(#{types}, ' ', ''))");
            // Substring match on either id or name. For example, "12" matches id 3121 and any name
            // that contains "12".
            if (StringUtil.isNotBlank(selectText))
                sql.append(" and (id like concat('%', #{selectText}, '%') or name like concat('%', #{selectText}, '%'))");
            return sql.toString();
        }

        /**
         * Builds a two-level query. The inner query groups order_goods rows by order id, giving
         * one row per order with its goods totals. The outer query sums those rows per date and
         * POI. getOrderTime() must be non-null because its value is read unconditionally below.
         */
        public static String getPoiData(@Param("orderDto") OrderDto orderDto) {
            StringBuilder sql = new StringBuilder();
            long tenantId = orderDto.getTenantId();
            int channelId = orderDto.getChannelId();
            String factoryIds = orderDto.getFactoryIds();
            String shopIds = orderDto.getShopIds();
            OrderConditionsEnum.OrderStatusCollectionEnum orderStatusCollectionEnum = orderDto.getOrderStatus();
            OrderConditionsEnum.OrderTimeEnum orderTimeEnum = orderDto.getOrderTime();
            OrderConditionsEnum.OrderSortEnum sort = orderDto.getSort();
            String startTime = orderDto.getStartTime();
            String spuType = orderDto.getSpuType();
            String orderType = orderDto.getType();
            String selectText = orderDto.getSelectText();
            // poiType is a constant written into the select, not read from data. It is factory
            // only when shopIds is blank and factoryIds is given.
            Integer poiType = PoiTypeEnum.POI_TYPE_DIRECT.getValue();
            if (StringUtil.isBlank(shopIds) && StringUtil.isNotBlank(factoryIds)){
                poiType = PoiTypeEnum.POI_TYPE_FACTORY.getValue();
            }

            // The report date comes from arrive_time when the arrive-time option is chosen, and
            // from create_time otherwise. The group by at the end uses the same choice, so the two
            // must stay in sync.
            if (orderTimeEnum.getValue().intValue() == OrderConditionsEnum.OrderTimeEnum.ARRIVE_TIME.getValue().intValue()){
                sql.append("select date(orderinfo.arrive_time) date,");
            }else {
                sql.append("select date(orderinfo.create_time) date,");
            }
            // poiType is written in as a literal column. platformServiceFee sums payPrice minus
            // actualIncome for each order; for example, an order paid 100 with an actual income of
            // 85 contributes 15.
            sql.append(poiType+" poiType,count(orderinfo.orderid) orderNum, sum(orderinfo.actualincome) actualIncome, " +
                    "sum(supplierprice) supplierPrice , sum(factorysupplierprice) factorysupplierprice," +
                    " sum(num) goodsNum, orderinfo.poiid poiId, orderinfo.poiname poiName, orderinfo.poicity poiCity, sum(refund) refundFee , sum(spread) spreadFee " +
                    ",sum(orderinfo.payprice)  payPrice" +
                    ",sum(payPrice - actualIncome) AS platformServiceFee from(");
            // Supplier totals multiply the unit price by the quantity on each goods line; for
            // example, 2 items at 30 give 60. Order-level columns such as actual_income repeat on
            // every goods line, but grouping by o.id reduces them to one value per order.
            sql.append("select o.id as orderid,o.actual_income AS actualincome,o.pay_price AS payprice," +
                    "o.create_time as create_time, o.arrive_time as arrive_time , sum(og.num) as num , " +
                    "sum(og.supplier_price * og.num) as supplierprice , sum(og.factory_supplier_price * og.num) as factorysupplierprice," +
                    " poi.id as poiid , poi.name as poiname, poi.city_id poicity, " +
                    "op.refund_fee as refund, op.spread_fee as spread from orders o left join order_goods " +
                    "og on o.id = og.order_id left join goods g on g.id = og.goods_id " +
                    "left join spu spu on g.spu_id = spu.id " +
                    "left join shop shop on o.fshop_id = shop.id " +
                    "left join poi on poi.id = shop.poi_id " +
                    "left join order_pro op on o.id = op.order_id " +
                    "where o.tenant_id = " + tenantId+" and og.status = 1") ;

            // A channelId of 0 means all channels, so no channel filter is added.
            if (channelId != 0)
                sql.append(" and o.channel_id =" + channelId);
            // factoryIds filters on o.shop_id and shopIds filters on o.fshop_id. When both are
            // given, an order must match both lists.
            if (StringUtil.isNotBlank(factoryIds))
                sql.append(" and FIND_IN_SET(o.shop_id, REPLACE(#{orderDto.factoryIds}, ' ', ''))");
            if (StringUtil.isNotBlank(shopIds))
                sql.append(" and FIND_IN_SET(o.fshop_id, REPLACE(#{orderDto.shopIds}, ' ', ''))");
            // The enum's display text is placed literally inside in(...), so it must already be a
            // comma-separated list of SQL values. A blank display text adds no status filter.
            if (null != orderStatusCollectionEnum){
                String status = orderStatusCollectionEnum.getDisplay();
                if (StringUtil.isNotBlank(status))
                    sql.append(" and o.status in(" + status + ")");
            }
            if (StringUtil.isNotBlank(orderType))
                sql.append(" and FIND_IN_SET(o.type, REPLACE(#{orderDto.type}, ' ', ''))");
            if (StringUtil.isNotBlank(spuType))
                sql.append(" and FIND_IN_SET(spu.type, REPLACE(#{orderDto.spuType}, ' ', ''))");
            // The time range is applied only when startTime is non-blank, but endTime is always
            // bound alongside it. If endTime is null, the <= comparison yields NULL and every
            // order is excluded.
            if (StringUtil.isNotBlank(startTime)){
                if (orderTimeEnum.getValue().intValue() == OrderConditionsEnum.OrderTimeEnum.ARRIVE_TIME.getValue().intValue()){
                    sql.append(" and o.arrive_time >= #{orderDto.startTime}");
                    sql.append(" and o.arrive_time <= #{orderDto.endTime}");
                } else {
                    sql.append(" and o.create_time >= #{orderDto.startTime}");
                    sql.append(" and o.create_time <= #{orderDto.endTime}");
                }
            }
            sql.append(" and og.status = 1");
            // Prefix match: the text followed by % matches view_id, order_index, recv_phone and
            // channel_order_num. For example, "138" matches a phone number that starts with 138.
            if (StringUtil.isNotBlank(selectText)){
                String selectTextAdd = "concat(#{orderDto.selectText}, '%')";
                sql.append(" and ("
                        +"");
                //判断是不是中文
                if (Pattern.matches("^[\\u4e00-\\u9fa5]+", selectText))
                    sql.append(" o.recv_name like " + selectTextAdd + " or");
                sql.append(" o.view_id like " + selectTextAdd + " or o.order_index like " + selectTextAdd +
                        " or o.recv_phone like " + selectTextAdd +
                        " or o.channel_order_num like " + selectTextAdd + ")");
            }
            // Closes the per-order derived table, which the outer query then aggregates.
            sql.append(" group by o.id) as orderinfo");
            if (orderTimeEnum == OrderConditionsEnum.OrderTimeEnum.ARRIVE_TIME){
                sql.append(" group by date(orderinfo.arrive_time),poiId");
            } else {
                sql.append(" group by date(orderinfo.create_time),poiId");
            }
            // A null or unlisted sort falls through to ascending arrive_time. The income and
            // supplier sorts refer to the outer aggregate aliases.
            if (sort == OrderConditionsEnum.OrderSortEnum.SORT_ARRIVETIME_DESC)
                sql.append(" order by orderinfo.arrive_time desc");
            else if (sort == OrderConditionsEnum.OrderSortEnum.SORT_CREATETIME_ASC)
                sql.append(" order by orderinfo.create_time");
            else if (sort == OrderConditionsEnum.OrderSortEnum.SORT_CREATETIME_DESC)
                sql.append(" order by orderinfo.create_time desc");
            else if (sort == OrderConditionsEnum.OrderSortEnum.SORT_ACTUALINCOME_ASC)
                sql.append(" order by actualIncome");
            else if (sort == OrderConditionsEnum.OrderSortEnum.SORT_ACTUALINCOME_DESC)
                sql.append(" order by actualIncome desc");
            else if (sort == OrderConditionsEnum.OrderSortEnum.SORT_SHOP_SUPPLIER_ASC)
                sql.append(" order by supplierPrice");
            else if (sort == OrderConditionsEnum.OrderSortEnum.SORT_SHOP_SUPPLIER_DESC)
                sql.append(" order by supplierPrice desc");
            else if (sort == OrderConditionsEnum.OrderSortEnum.SORT_FACTORY_SUPPLIER_ASC)
                sql.append(" order by factorySupplierPrice");
            else if (sort == OrderConditionsEnum.OrderSortEnum.SORT_FACTORY_SUPPLIER_DESC)
                sql.append(" order by factorySupplierPrice desc");
            else
                sql.append(" order by orderinfo.arrive_time");
            return sql.toString();
        }

        /**
         * Applies the same filters as getPoiData but has no date column, outer group by or
         * ordering. The outer aggregates therefore collapse every matching order into the single
         * row that PoiDataVo receives.
         */
        public static String getTotalPoiData(@Param("orderDto") OrderDto orderDto) {
            StringBuilder sql = new StringBuilder();
            long tenantId = orderDto.getTenantId();
            int channelId = orderDto.getChannelId();
            String factoryIds = orderDto.getFactoryIds();
            String shopIds = orderDto.getShopIds();
            OrderConditionsEnum.OrderStatusCollectionEnum orderStatusCollectionEnum = orderDto.getOrderStatus();
            OrderConditionsEnum.OrderTimeEnum orderTimeEnum = orderDto.getOrderTime();
            String startTime = orderDto.getStartTime();
            String spuType = orderDto.getSpuType();
            String orderType = orderDto.getType();
            String selectText = orderDto.getSelectText();
            // Same literal poiType rule as getPoiData: factory only when shopIds is blank and
            // factoryIds is given.
            Integer poiType = PoiTypeEnum.POI_TYPE_DIRECT.getValue();
            if (StringUtil.isBlank(shopIds) && StringUtil.isNotBlank(factoryIds)){
                poiType = PoiTypeEnum.POI_TYPE_FACTORY.getValue();
            }
            sql.append("select "+poiType+" poiType,count(orderinfo.orderid) orderNum, sum(orderinfo.actualincome) actualIncome, " +
                    "sum(supplierprice) supplierPrice , sum(factorysupplierprice) factorysupplierprice," +
                    " sum(num) goodsNum, orderinfo.poiid poiId, orderinfo.poiname poiName, sum(refund) refundFee , sum(spread) spreadFee " +
                    ", sum( orderinfo.actualincome ) actualIncome" +
                    ",sum(orderinfo.payprice)  payPrice" +
                    ",  sum(payPrice - actualIncome) AS platformServiceFee  from(");
            // As in getPoiData, og.status = 1 sits in WHERE, so orders without a status 1 goods
            // line are left out of the totals too.
            sql.append("select o.id as orderid,  o.actual_income AS actualincome,o.pay_price AS payprice," +
                    " o.create_time as create_time, o.arrive_time as arrive_time , sum(og.num) as num , " +
                    "sum(og.supplier_price * og.num) as supplierprice , sum(og.factory_supplier_price * og.num) as factorysupplierprice," +
                    " poi.id as poiid , poi.name as poiname, " +
                    "op.refund_fee as refund, op.spread_fee as spread from orders o left join order_goods " +
                    "og on o.id = og.order_id left join goods g on g.id = og.goods_id " +
                    "left join spu spu on g.spu_id = spu.id " +
                    "left join shop shop on o.fshop_id = shop.id " +
                    "left join poi on poi.id = shop.poi_id " +
                    "left join order_pro op on o.id = op.order_id " +
                    "where o.tenant_id = " + tenantId+" and og.status = 1") ;
            if (channelId != 0)
                sql.append(" and o.channel_id =" + channelId);
            if (StringUtil.isNotBlank(factoryIds))
                sql.append(" and FIND_IN_SET(o.shop_id, REPLACE(#{orderDto.factoryIds}, ' ', ''))");
            if (StringUtil.isNotBlank(shopIds))
                sql.append(" and FIND_IN_SET(o.fshop_id, REPLACE(#{orderDto.shopIds}, ' ', ''))");
            if (null != orderStatusCollectionEnum){
                String status = orderStatusCollectionEnum.getDisplay();
                if (StringUtil.isNotBlank(status))
                    sql.append(" and o.status in(" + status + ")");
            }
            if (StringUtil.isNotBlank(orderType))
                sql.append(" and FIND_IN_SET(o.type, REPLACE(#{orderDto.type}, ' ', ''))");
            if (StringUtil.isNotBlank(spuType))
                sql.append(" and FIND_IN_SET(spu.type, REPLACE(#{orderDto.spuType}, ' ', ''))");
            // As in getPoiData, endTime must be set whenever startTime is non-blank.
            if (StringUtil.isNotBlank(startTime)){
                if (orderTimeEnum.getValue().intValue() == OrderConditionsEnum.OrderTimeEnum.ARRIVE_TIME.getValue().intValue()){
                    sql.append(" and o.arrive_time >= #{orderDto.startTime}");
                    sql.append(" and o.arrive_time <= #{orderDto.endTime}");
                } else {
                    sql.append(" and o.create_time >= #{orderDto.startTime}");
                    sql.append(" and o.create_time <= #{orderDto.endTime}");
                }
            }
            // Same search as getPoiData: prefix match, with recv_name included only for text made
            // entirely of CJK characters.
            if (StringUtil.isNotBlank(selectText)){
                String selectTextAdd = "concat(#{orderDto.selectText}, '%')";
                sql.append(" and ("
                        +"");
                //判断是不是中文
                if (Pattern.matches("^[\\u4e00-\\u9fa5]+", selectText))
                    sql.append(" o.recv_name like " + selectTextAdd + " or");
                sql.append(" o.view_id like " + selectTextAdd + " or o.order_index like " + selectTextAdd +
                        " or o.recv_phone like " + selectTextAdd +
                        " or o.channel_order_num like " + selectTextAdd + ")");
            }
            // Ends after the derived table, with no outer group by, so the result is one aggregate
            // row.
            sql.append(" group by o.id) as orderinfo");
            return sql.toString();
        }
    }
}
