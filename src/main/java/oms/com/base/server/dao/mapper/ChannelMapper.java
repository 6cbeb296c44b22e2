/*
 * Declares MyBatis statements that read channel records as entities, view objects or an id-keyed
 * map, and return a shop id for a poi id and channel id pair; the calls share no state and need no
 * order.
 */
package oms.com.base.server.dao.mapper;

import java.util.List;
import java.util.Map;

import oms.com.base.server.common.model.Channel;
import oms.com.base.server.common.vo.ChannelVo;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ChannelMapper {

    /**
     * The map is keyed by each row's id property, so if two rows carry the same id, the row read
     * last is kept.
     */
    @MapKey("id")
    Map<Integer, Channel> getChannelMapByIds(@Param("ids") List ids);

    List<ChannelVo> getChannelByIdList(@Param("idList") List<Integer> idList);

    /**
     * 根据商品库id获取渠道
     * @param tenantId
     * @param poiId
     * @return
     */
    List<ChannelVo> getChannelByPoiId(@Param("tenantId") Long tenantId, @Param("poiId") Long poiId);

    /**
     * 根据渠道id和商品库id获取店铺id
     * @param poiId
     * @param channelId
     * @return
     */
    Long getShopId(@Param("poiId") Long poiId, @Param("channelId") Integer channelId);

    List<Channel> queryChannelAllList(@Param("status") Integer status);
}
