/*
 * MyBatis mapper for the channel table: inserts, updates, and lookups by id, view id, type and
 * status, plus a per-channel order summary built at run time. The summary SQL comes from the
 * nested provider. It joins each channel to order counts and income summed per channel for one
 * tenant, applies optional shop, status, type, time and channel-type filters, then sorts by order
 * count.
 */
package oms.com.base.server.dao;

import java.util.List;
import java.util.Map;

import oms.com.base.server.common.dto.OrderDto;
import oms.com.base.server.common.enums.OrderConditionsEnum;
import oms.com.base.server.common.model.Channel;
import oms.com.base.server.common.utils.StringUtil;
import oms.com.base.server.common.vo.OnlineModelData;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface ChannelDao {

    /**
     * Column list shared by the selects below and mapped onto Channel properties.
     */
    public final static String ALL = "id,view_id,name,update_time,create_time,status,logo,logo_text,logo_color,type,remark,process,logo_bg,logo_f,sort";

    /**
     * The generated key is written back into channel.id; the int result is the affected-row count.
     */
    @Insert("insert into channel(view_id,name,status,logo,logo_text,logo_color) values(#{viewId},#{name},#{status},#{logo},#{logoText},#{logoColor})")
    @Options(useGeneratedKeys = true,keyProperty = "id",keyColumn = "id")
    int insert(Channel channel);

    /**
     * Rows are matched by id only, and every listed column is overwritten from the object, so null
     * fields set their columns to null.
     */
    @Update("update channel set view_id =#{viewId},name =#{name},status =#{status},logo=#{logo},logo_text=#{logoText},logo_color=#{logoColor} where id = #{id}")
    void update(Channel channel);

    @Select("select " + ALL + " from channel where id = #{id}")
    Channel getById(@Param("id") Integer id);

    /**
     * Returns only status 1 channels, in id order.
     */
    @Select("select " + ALL + " from channel where status =1 order by id")
    List<Channel> getAll();

    @Select("select " + ALL + " from channel where view_id = #{viewId} limit 1")
    Channel getByViewId(@Param("viewId") Long viewId);


    /**
     * Returns only status 1 channels of the given type.
     */
    @Select("select id from channel where type = #{type} and status = 1")
    List<Long> getIdsByType(Integer type);

    @SelectProvider(type = ChannelDao.SqlProvider.class, method = "onlineModelData")
    List<OnlineModelData> onlineModelData(@Param("orderDto")OrderDto orderDto, @Param("channelType")String channelType);

    /**
     * MapKey keys each result by its id property. Unlike getAll, the status is a parameter here.
     */
    @Select("select " + ALL + " from channel where status = #{status}")
    @MapKey("id")
    Map<Integer, Channel> getChannelMap(@Param("status") int status);

    /**
     * poiId is pasted into the SQL text as written, so it must already be a comma-separated list.
     * GROUP BY c.id returns each channel once even when several of its shops match.
     */
    @Select("SELECT c.* FROM channel c,shop s WHERE s.channel_id = c.id AND s.poi_id IN (${poiId}) AND s.status = #{status} GROUP BY c.id")
    List<Channel>  getPoiChannels(@Param("poiId") String poiId, @Param("status") int status);

    /**
     * spuIds is placed verbatim into the channel id list, and only logos of status 1 channels come
     * back.
     */
    @Select("select logo from channel where id in (${spuIds}) and status = 1")
    List<String> getChannelImgBySpuId(@Param("spuIds") String spuIds);


    public static class SqlProvider {

        /**
         * Builds one outer query over channel, left-joined to a subquery that counts orders and
         * sums actual_income per channel_id for the tenant. Because the join is a left join,
         * channels with no matching orders still appear, with null count and income. The
         * #{orderDto...} markers left in the text are bound by MyBatis from the orderDto
         * parameter.
         */
        public static String onlineModelData(@Param("orderDto")OrderDto orderDto, @Param("channelType") String channelType) {

            StringBuilder sql = new StringBuilder();
            long tenantId = orderDto.getTenantId();
            String fshopId = orderDto.getShopIds();
            OrderConditionsEnum.OrderStatusCollectionEnum orderStatusCollectionEnum = orderDto.getOrderStatus();
            OrderConditionsEnum.OrderTimeEnum orderTimeEnum = orderDto.getOrderTime();
            OrderConditionsEnum.OrderSortEnum sort = orderDto.getSort();
            String startTime = orderDto.getStartTime();
            String endTime = orderDto.getEndTime();
            String orderType = orderDto.getType();

            sql.append("select c.id channelId,c.name channelName, c.logo channelAvatar,sum(orderinfo.countoid) count, sum(orderinfo.sumoactual_income) income from channel c ")
                    .append("left join (select count(id) countoid, channel_id channel_id, sum(actual_income) sumoactual_income from orders o where o.tenant_id = " + tenantId);

            if (StringUtil.isNotBlank(fshopId)) {
                sql.append(" and o.fshop_id in(" + numericList(fshopId) + ")");
            }

            if (null != orderStatusCollectionEnum) {
                // The enum's display text goes into the IN list as it stands.
                String status = orderStatusCollectionEnum.getDisplay();
                if (StringUtil.isNotBlank(status)) {
                    sql.append(" and o.status in(" + status + ")");
                }
            }

            if (StringUtil.isNotBlank(orderType)) {
                sql.append(" and o.type in(" + numericList(orderType) + ")");
            }

            // time bounds are bound as parameters instead of being concatenated
            if (StringUtil.isNotBlank(startTime)) {
                // These bounds are applied only when startTime is set; endTime is bound whatever
                // its value. ARRIVE_TIME and CREATE_TIME each filter on one column. Any other
                // value, null included, accepts an order when either of its times falls in the
                // range.
                if (orderTimeEnum == OrderConditionsEnum.OrderTimeEnum.ARRIVE_TIME) {
                    sql.append(" and o.arrive_time >= #{orderDto.startTime}");
                    sql.append(" and o.arrive_time <= #{orderDto.endTime}");
                } else if (orderTimeEnum == OrderConditionsEnum.OrderTimeEnum.CREATE_TIME) {
                    sql.append(" and o.create_time >= #{orderDto.startTime}");
                    sql.append(" and o.create_time <= #{orderDto.endTime}");
                } else {
                    sql.append(" and ((o.create_time >= #{orderDto.startTime}");
                    sql.append(" and o.create_time <= #{orderDto.endTime})");
                    sql.append(" or (o.arrive_time >= #{orderDto.startTime}");
                    sql.append(" and o.arrive_time <= #{orderDto.endTime}))");
                }
            }

            // where 1=1 lets each optional filter below begin with " and".
            sql.append(" group by channel_id) orderinfo on c.id = orderinfo.channel_id where 1=1 ");

            if (StringUtil.isNotBlank(channelType)) {
                sql.append(" and c.type in(" + numericList(channelType) + ")");
            }

            sql.append(" group by c.id");

            // Sorting is ascending only for SORT_NUMBER_ASC; any other sort, null included, orders
            // by count descending.
            if (sort == OrderConditionsEnum.OrderSortEnum.SORT_NUMBER_ASC) {
                sql.append(" order by count");
            } else {
                sql.append(" order by count desc");
            }
            return sql.toString();
        }

        /**
         * Normalises a comma-separated list into parsed longs and drops blank entries, so " 3,
         * ,07" becomes "3,7". A non-numeric entry throws NumberFormatException, and input of only
         * commas or spaces returns an empty string.
         */
        private static String numericList(String values) {
            StringBuilder list = new StringBuilder();
            for (String value : values.split(",")) {
                String item = value.trim();
                if (item.isEmpty()) {
                    continue;
                }
                if (list.length() > 0) {
                    list.append(',');
                }
                list.append(Long.parseLong(item));
            }
            return list.toString();
        }
    }

}
