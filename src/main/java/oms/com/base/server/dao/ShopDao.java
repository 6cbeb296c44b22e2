/*
 * A MyBatis mapper over the shop table: inserts and full-row updates of a Shop, narrow updates of
 * single columns, and lookups filtered by tenant, channel, city, poi and status. Most selects
 * reuse the ALL column list, while a few read select * instead. Filters that take several values
 * arrive as comma-separated strings, which either a script foreach splits into bound parameters or
 * SqlProvider.getList validates as numbers and joins into the SQL text. Insert writes the
 * generated key back into the Shop, so callers can read its id after the call.
 */
package oms.com.base.server.dao;

import java.util.List;
import java.util.Map;

import oms.com.base.server.common.model.Shop;
import oms.com.base.server.common.utils.StringUtil;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface ShopDao {
	
	/**
	 * Shared column list for the selects that use it. Insert and update name their own columns, so
	 * a column added only here is read but never written by them.
	 */
	String ALL = "id,view_id,name,city,phone,address,runtime,description,type,update_time,create_time,status,tenant_id,lon,lat,"
			+ "channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos,param_effective,deduct_point,"
			+ "order_confirm,order_print,finance_type,printer_count,auto_time,order_dispatch,is_popup,weeks,"
			+ "mini_programs_ma,shop_image,delivery_radius,self_mention_limit,initial_delivery_price,delivery_price,"
			+ "free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice,"
			+ "is_print,properties,inventory_model,earliest_send_time,pick_time,mt_model";

	/**
	 * Columns such as runtime, create_time, is_print and properties are not in this list and are
	 * left to the table's defaults. useGeneratedKeys copies the new primary key into shop.id.
	 */
	@Insert("insert into shop(view_id,name,city,phone,address,description,type,status" +
            ",tenant_id,lon,lat,channel_id,username,password,request_param,channel_shop_id,poi_id,need_pos" +
            ",param_effective,deduct_point,order_confirm,order_print" +
            ",finance_type,printer_count,order_dispatch,is_popup,weeks" +
            ",mini_programs_ma,shop_image,delivery_radius,self_mention_limit,initial_delivery_price,delivery_price" +
            ",free_delivery_threshold,self_mention,pre_order_setting,appointment_time,order_time_limit,shop_notice, mt_model) values(" +
            "#{viewId},#{name},#{city},#{phone},#{address},#{description},#{type},#{status}" +
            ",#{tenantId},#{lon},#{lat},#{channelId},#{username},#{password},#{requestParam},#{channelShopId}" +
            ",#{poiId},#{needPos},#{paramEffective},#{deductPoint},#{orderConfirm},#{orderPrint}" +
            ",#{financeType},#{printerCount},#{orderDispatch},#{isPopup},#{weeks}" +
            ",#{miniProgramsMa},#{shopImage},#{deliveryRadius},#{selfMentionLimit},#{initialDeliveryPrice},#{deliveryPrice}" +
            ",#{freeDeliveryThreshold},#{selfMention},#{preOrderSetting},#{appointmentTime},#{orderTimeLimit},#{shopNotice}, #{mtModel})")
	@Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
	int insert(Shop shop);
	
	/**
	 * Writes every listed column from the Shop, so a field left null overwrites the stored value
	 * with NULL. mt_model, is_print and properties are not touched. Returns the number of rows
	 * matched by id.
	 */
	@Update("update shop set view_id =#{viewId}," + "name =#{name},"
			+ "city =#{city}," + "phone =#{phone}," + "address =#{address},"
			+ "runtime =#{runtime}," + "description =#{description},"
			+ "type =#{type}," + "status =#{status}," + "tenant_id =#{tenantId},"
			+ "lon =#{lon}," + "lat =#{lat}," + "channel_id =#{channelId},"
			+ "username =#{username}," + "password =#{password},"
			+ "request_param =#{requestParam},"
			+ "channel_shop_id =#{channelShopId},"
			+ "poi_id=#{poiId},"
			+ "need_pos=#{needPos},"
			+ "param_effective=#{paramEffective},"
			+ "deduct_point=#{deductPoint},"
			+ "order_confirm=#{orderConfirm}," 
			+ "order_print=#{orderPrint}," 
			+ "finance_type=#{financeType}," 
			+ "printer_count=#{printerCount}," 
			+ "order_dispatch=#{orderDispatch}," 
			+ "is_popup=#{isPopup}," 
			+ "weeks=#{weeks},"
            + "mini_programs_ma=#{miniProgramsMa},"
            + "shop_image=#{shopImage},"
            + "delivery_radius=#{deliveryRadius},"
            + "self_mention_limit=#{selfMentionLimit},"
            + "initial_delivery_price=#{initialDeliveryPrice},"
            + "delivery_price=#{deliveryPrice},"
            + "free_delivery_threshold=#{freeDeliveryThreshold},"
            + "self_mention=#{selfMention},"
            + "pre_order_setting=#{preOrderSetting},"
            + "appointment_time=#{appointmentTime},"
            + "order_time_limit=#{orderTimeLimit},"
            + "shop_notice=#{shopNotice}"
			+ " where id =#{id}")
	int update(Shop shop);

	/**
	 * Returns at most one id because of limit 1, and null when no shop with status 2 or 3 matches.
	 * With no order by, which row is returned is not fixed when several match.
	 */
	@Select("select id from shop where city = #{cityId} and tenant_id = #{tenantId} and channel_id = #{channelId}"
			+ " and status in (2,3) limit 1")
	Long getShopIdByTanentIdChannelId(@Param("cityId") Long cityId, @Param("tenantId") Long tenantId,
			@Param("channelId") int channelId);

	/**
	 * Same filter as the lookup above, but returns every matching row with all ALL columns. The
	 * parameter order differs: channelId comes before tenantId.
	 */
	@Select("select " + ALL + " from shop where city = #{cityId} and channel_id = #{channelId}"
			+ " and status in (2,3) and tenant_id = #{tenantId} ")
	List<Shop> getShopCityIdChannelId(@Param("cityId") Long cityId, 
    		@Param("channelId") int channelId, @Param("tenantId") Long tenantId);



	/**
	 * Also accepts status 1 and narrows the match to one poi. With a single Shop return type,
	 * MyBatis throws if more than one row matches.
	 */
	@Select("select " + ALL + " from shop where city = #{cityId} and tenant_id = #{tenantId} and channel_id = #{channelId}"
			+ " and status in (1,2,3) and poi_id = #{poiId}")
	Shop queryShopByCity(@Param("cityId") Long cityId, @Param("tenantId") Long tenantId,
			@Param("channelId") int channelId, @Param("poiId") Long poiId);

	/**
	 * Returns the other shops of the same city, tenant and channel, with status 2 or 3, that
	 * belong to a different poi.
	 */
	@Select("select " + ALL + " from shop where city = #{cityId} and tenant_id = #{tenantId} and channel_id = #{channelId}"
			+ " and status in (2,3) and poi_id != #{poiId}")
	List<Shop> getExtractSHop(Long cityId, Long tenantId, int channelId,Long poiId);
	
	@Select("select " + ALL + " from shop where id = #{id}")
	Shop getById(@Param("id") Long id);

	@Select("select " + ALL + " from shop where view_id = #{viewId}")
	Shop getByViewId(@Param("viewId") Long viewId);

	/**
	 * Statuses 1, 2 and 3 are included, so more rows match here than in the channel-only lookups
	 * that use (2,3).
	 */
	@Select("select " + ALL + " from shop where tenant_id = #{tenantId} and channel_id =#{channelId} and status in (1,2,3)")
	List<Shop> getByTenantIdAndChannelId(@Param("tenantId") Long tenantId, @Param("channelId") Integer channelId);

	/**
	 * Has no status filter, so rows of any status match, and more than one match makes MyBatis
	 * throw.
	 */
	@Select("select " + ALL + " from shop where tenant_id = #{tenantId} and channel_id =#{channelId} and channel_shop_id = #{channelShopId}")
	Shop getByChannelShopIdAndTenantIdAndChannelId(@Param("tenantId") Long tenantId, @Param("channelId") Integer channelId,
			@Param("channelShopId") String channelShopId);

	/**
	 * Restricted to status 2. limit 1 returns one arbitrary row when several share the channel
	 * shop id.
	 */
	@Select("select " + ALL + " from shop where channel_shop_id = #{channelShopId} and channel_id = #{channelId} and `status` = 2 limit 1")
	Shop getByChannelShopIdAndChannelId(@Param("channelShopId") Long channelShopId, @Param("channelId") Integer channelId);
	
	/**
	 * Changes only request_param and status, and only on the first row with this view_id. All
	 * other fields of shopNew are ignored.
	 */
	@Update("update shop set request_param=#{requestParam},status=#{status} where view_id=#{viewId} limit 1")
	void updateByViewId(Shop shopNew);

	/**
	 * Single-row form of the request_param lookup, without a tenant filter. The list form below
	 * adds tenant_id and returns every match.
	 */
	@Select("select " + ALL + " from shop where request_param=#{requestParam} and channel_id=#{channelId} and status in (1,2,3) limit 1")
	Shop getByRequestParamAndChannelId(@Param("requestParam") String requestParam, @Param("channelId") int channelId);
	
	@Select("select " + ALL + " from shop where tenant_id =#{tenantId} and request_param=#{requestParam} and channel_id=#{channelId} and status in (1,2,3)")
	List<Shop> getByRequestParamAndChannelIdList(@Param("tenantId") Long tenantId, @Param("requestParam") String requestParam, @Param("channelId") int channelId);

	@Select("select " + ALL + " from shop where channel_id = #{channelId}  and status in (2,3)")
	List<Shop> getByChannelIdList(@Param("channelId") int channelId);

	/**
	 * Unconditional status change by primary key. updateStatusById below skips rows that already
	 * hold the target status.
	 */
	@Update("update shop set status = #{status} where id=#{shopId}")
	void updateStatus(@Param("status") int status, @Param("shopId") Long shopId);

	/**
	 * No status filter, so shops of any status match. limit 1 picks one row when several share
	 * tenant, channel and city.
	 */
	@Select("select " + ALL + " from shop where tenant_id=#{tenantId} and channel_id=#{channelId} and city=#{city} limit 1")
	Shop getByChannelIdAndTenantIdAndCity(@Param("tenantId") long tenantId, @Param("channelId") Integer channelId,@Param("city") Integer city);

	/**
	 * The foreach iterates over shopIds.split(","), so "1,2,2" becomes three bound items. distinct
	 * then removes repeated poi ids from the result.
	 */
	@Select("<script>select distinct poi_id from shop where id in "
			+ "<foreach item='item' collection='shopIds.split(\",\")' open='(' separator=',' close=')'>#{item}</foreach>"
			+ "</script>")
	List<Long> getPoisByshopIds(@Param("shopIds") String shopIds);

	/**
	 * _parameter is the single unnamed String argument. It is split on commas, so "3,5" yields
	 * channel_id in (?,?).
	 */
	@Select("<script>select " + ALL + " from shop where channel_id in "
			+ "<foreach item='item' collection='_parameter.split(\",\")' open='(' separator=',' close=')'>#{item}</foreach>"
			+ " and status in (2,3)</script>")
	List<Shop> getByChannelIds(String channelIds);
	
	@Select("select id from shop where tenant_id = #{tenantId} and poi_id = #{poiId} and status in(1,2,3)")
	List<Long> getIdsListByPoiId(@Param("poiId") long poiId, @Param("tenantId") Long tenantId);
	
	/**
	 * status is a comma-separated list. For example, "1,2" binds two items and yields status in
	 * (?,?).
	 */
	@Select("<script>select " + ALL + " from shop where tenant_id = #{tenantId} and poi_id = #{poiId} and status in"
			+ "<foreach item='item' collection='status.split(\",\")' open='(' separator=',' close=')'>#{item}</foreach>"
			+ "</script>")
	List<Shop> getListByTenantIdAndPoiIdAndStatus(@Param("poiId")long poiId,@Param("tenantId") Long tenantId,@Param("status") String status);
	
	/**
	 * count(-1) counts every matching row. It uses the same tenant, poi and status filter as the
	 * list query above.
	 */
	@Select("<script>select count(-1) from shop where tenant_id = #{tenantId} and poi_id = #{poiId} and status in"
			+ "<foreach item='item' collection='status.split(\",\")' open='(' separator=',' close=')'>#{item}</foreach>"
			+ "</script>")
	Integer getCountByTenantIdAndPoiIdAndStatus(@Param("poiId")long poiId,@Param("tenantId") Long tenantId,@Param("status") String status);
	
	@Select("<script>select " + ALL + " from shop where tenant_id = #{tenantId} and status in"
			+ "<foreach item='item' collection='status.split(\",\")' open='(' separator=',' close=')'>#{item}</foreach>"
			+ "</script>")
	List<Shop> getListByTenantIdStatus(@Param("tenantId")Long tenantId, @Param("status") String status);
	
	@SelectProvider(method = "getList", type = SqlProvider.class)
	List<Shop> getList(@Param("tenantId")Long tenantId, @Param("poiId")String poiId,
			@Param("channelId")Long channelId,@Param("status") String status,
			@Param("city")Integer city,@Param("shopIds")String shopIds);

	/**
	 * The status != condition leaves rows that already hold the target status untouched.
	 */
	@Update("update shop set status = #{status} where id = #{id} and status != #{status}")
	void updateStatusById(@Param("id") Long id, @Param("status") Integer status);
	
	/**
	 * The channel id is bound under the name "channel", which is the name the SQL refers to. Only
	 * status 2 rows match.
	 */
	@Select("select " + ALL + " from shop where tenant_id = #{tenantId} and status = 2 and poi_id = #{poiId} and channel_id = #{channel} limit 1")
	Shop getByPoiAndChannel(@Param("poiId")Long poiId,@Param("channel")Integer channelId,@Param("tenantId")Long tenantId);

	@Select("<script>"
			+ "select " + ALL + " from shop where id in "
			+ "<foreach item='item' index='index' collection='shopIds' open='(' separator=',' close=')'>"
			+ "#{item}"
			+ "</foreach>"
			+ "</script>")
	List<Shop> getListByShopIds(@Param("shopIds")List<Long> shopIds);
	
	@MapKey("id")
	@Select("<script>" +
        " select * from shop where id in " +
	             "<foreach item='item' index='index' collection='shopIds' open='(' separator=',' close=')'>" +
	                 "    #{item} " +
	             "</foreach>" +
        "</script> ")
	Map<Long, Shop> getShopInfoMap(@Param("shopIds")List<Long> shopIds);
	
	/**
	 * Sets is_popup from autoTrans on every status 2 shop of the poi. Returns the number of rows
	 * changed.
	 */
	@Update("update shop set is_popup = #{autoTrans} where poi_id = #{poiId} and status = 2")
	int updateTransPropertyByPoiId(@Param("poiId")String poiId,@Param("autoTrans")String autoTrans,@Param("transType")String transType);
	
	@Update("update shop set order_confirm = #{confirmType} where id = #{shopId}")
	int updateConfirmProperty(@Param("shopId")Long shopId,@Param("confirmType")Integer confirmType);
	
	/**
	 * Writes the confirmType argument into is_print, not order_confirm.
	 */
	@Update("update shop set is_print = #{confirmType} where id = #{shopId}")
	int updateConfirmPrint(@Param("shopId")Long shopId,@Param("confirmType")Integer confirmType);
	
	/**
	 * Joins the shop to its poi and returns that poi's auto_trans_order value.
	 */
	@Select("select poi.`auto_trans_order` from shop,poi where shop.poi_id = poi.id and shop.id = #{shopId}")
	int ifAutoTransOrder(@Param("shopId")Long shopId);
	
	/**
	 * Returns one arbitrary shop of the poi, of any status, with all columns.
	 */
	@Select("select * from shop where poi_id = #{factoryId} limit 1")
	Shop getIdByPoiId(@Param("factoryId") Long factoryId);
	
	@Select("select * from shop where poi_id = #{id} and status in (1,2)")
	List<Shop> getByPoiId(@Param("id") Long id);

	/**
	 * Copies location and name to every shop of the poi whose status is in the comma-separated
	 * status list.
	 */
	@Update("<script>update shop set lat = #{lat},lon = #{lon},address = #{address},city = #{city},name = #{name} where poi_id = #{poiId} and status in "
			+ "<foreach item='item' collection='status.split(\",\")' open='(' separator=',' close=')'>#{item}</foreach>"
			+ "</script>")
	void updateLatAndLonByPoiIdAndStatus(@Param("poiId")Long poiId, @Param("lat")String lat, @Param("lon")String lon, @Param("address")String address,
			@Param("city")Integer city, @Param("name")String name, @Param("status")String status);
	
	@Select("<script>select " + ALL + " from shop where tenant_id = #{tenantId} and status in"
			+ "<foreach item='item' collection='status.split(\",\")' open='(' separator=',' close=')'>#{item}</foreach>"
			+ " and channel_id = #{channelId}</script>")
	List<Shop> getListByTenantIdAndChannelIdAndStatus(@Param("tenantId")Long tenantId, @Param("channelId")Integer channelId, @Param("status")String status);
	
	/**
	 * Only status 2 rows match, with no channel filter. More than one match makes MyBatis throw
	 * for the single Shop result.
	 */
	@Select("select " + ALL + " from shop where channel_shop_id = #{channelShopId} and status = 2")
	Shop getByChannelShopByChannelShopId(String channelShopId);
	
	public static class SqlProvider {

		/**
		 * Starts from "where 1=1" so that each optional filter can be appended as " and ...". A
		 * tenant, channel or city of 0 or a blank list string omits that filter, so all-empty
		 * arguments select every shop.
		 */
		public static String getList(Map<String, Object> map)
		{
			long tenantId = StringUtil.toLongValue(map.get("tenantId"));
			// poiId, channelId, status and shopIds have toString called on them directly, so these
			// map entries must be non-null.
			String poiId = map.get("poiId").toString();
			long channelId = StringUtil.toLongValue(map.get("channelId").toString());
			String status = map.get("status").toString();
			int city = StringUtil.toIntValue(map.get("city"));
			String shopIds = map.get("shopIds").toString();
			
			StringBuffer sql = new StringBuffer();
			sql.append("select " + ALL + " from shop where 1=1");
			
			if(tenantId != 0)
			{
				// The values are parsed numbers, so only digits and a sign can reach the
				// concatenated SQL.
				sql.append(" and tenant_id = "+tenantId);
			}
			if(StringUtil.isNotBlank(poiId))
			{
				// For example, poiId "5, 7" becomes " and poi_id in (5,7)".
				sql.append(" and poi_id in ("+toNumberList(poiId)+")");
			}
			if(channelId != 0)
			{
				sql.append(" and channel_id = "+channelId);
			}
			if(city != 0)
			{
				sql.append(" and city = "+city);
			}
			if(StringUtil.isNotBlank(status))
			{
				sql.append(" and status in("+toNumberList(status)+")");
			}
			
			if(StringUtil.isNotBlank(shopIds))
			{			
				sql.append(" and id in(" + toNumberList(shopIds) +")");
			}
			return sql.toString();
		}

		/**
		 * Turns a comma-separated string into a list of longs for direct inclusion in SQL. Each
		 * part is trimmed and parsed, so "3, 4" becomes "3,4", while a non-numeric or empty part
		 * such as in "3,,4" throws NumberFormatException and no SQL is returned.
		 */
		private static String toNumberList(String value)
		{
			StringBuilder list = new StringBuilder();
			for (String part : value.split(","))
			{
				// A comma is added only before the second and later items, so the list has no
				// leading or trailing comma.
				if (list.length() > 0)
				{
					list.append(',');
				}
				list.append(Long.parseLong(part.trim()));
			}
			return list.toString();
		}
	}



}
