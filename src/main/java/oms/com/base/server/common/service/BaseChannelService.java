/*
 * Channel queries over several keys (id, viewId, type, tenant, poi, shop), returning Channel rows,
 * ChannelVo views, or maps keyed by the Integer channel id, along with channel images and online
 * model data for orders.
 */
package oms.com.base.server.common.service;

import java.util.List;
import java.util.Map;
import oms.com.base.server.common.dto.OrderDto;
import oms.com.base.server.common.model.AdminUserPoi;
import oms.com.base.server.common.model.AdminUserShop;
import oms.com.base.server.common.model.Channel;
import oms.com.base.server.common.vo.ChannelVo;
import oms.com.base.server.common.vo.OnlineModelData;

public interface BaseChannelService {

    Channel getById(Integer id);
    Channel getByViewId(Long viewId);
    List<Channel> getAll();
    /**
     * Returns one String for the given type, not a list.
     */
    String getChannelIdsByType(int type);
    List<Channel> getList(Long id, Long tenantId, String newAdmin);
    List<Channel> getByShop(List<AdminUserShop> adminUserShopList);
    List<Channel> getByPoi(List<AdminUserPoi> adminUserPoiList);
    Map<Integer, Channel> getChannelMap(int status);
    List<ChannelVo> getChannelByIdList(List<Integer> idList);
    /**
     * spuIds arrive as a single String, not a list.
     */
    List<String> getChannelImgBySpuId(String spuIds);
    List<OnlineModelData> onlineModelData(OrderDto orderDto, String channelType);
    List<ChannelVo> getChannelByTenantId(Long tenantId);
    /**
     * Takes a raw List, so the element type of ids is not checked at compile time.
     */
    Map<Integer,Channel> getChannelIdMap(List ids);
    List<ChannelVo> getChannelByPoiId(Long tenantId, Long poiId);
    /**
     * Maps a poi and channel pair to a Long shop id.
     */
    Long getShopIdByPoiidChannelId(Long poiId, Integer channelId);
}
