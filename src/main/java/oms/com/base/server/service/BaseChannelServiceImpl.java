/*
 * Serves sales-channel lookups as a Dubbo service and Spring bean, reading channels through
 * ChannelDao and ChannelMapper. Several methods first resolve channel ids from another source,
 * then load Channel records for those ids. The sources are tenant-channel rows, the shops behind
 * admin-user shops or points, or a tenant's shops from BaseShopService. getByShop and getByPoi
 * also drop a fixed set of ChannelEnum channels, and the two sets differ. No state is kept between
 * calls beyond the injected collaborators.
 */
package oms.com.base.server.service;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import oms.com.base.server.common.dto.OrderDto;
import oms.com.base.server.common.enums.ChannelEnum;
import oms.com.base.server.common.model.AdminUserPoi;
import oms.com.base.server.common.model.AdminUserShop;
import oms.com.base.server.common.model.Channel;
import oms.com.base.server.common.model.Shop;
import oms.com.base.server.common.model.ShopEntity;
import oms.com.base.server.common.model.TenantChannel;
import oms.com.base.server.common.service.BaseChannelService;
import oms.com.base.server.common.service.BaseShopService;
import oms.com.base.server.common.utils.StringUtil;
import oms.com.base.server.common.vo.ChannelVo;
import oms.com.base.server.common.vo.OnlineModelData;
import oms.com.base.server.common.vo.ShopAllVo;
import oms.com.base.server.dao.ChannelDao;
import oms.com.base.server.dao.ShopDao;
import oms.com.base.server.dao.TenantChannelDao;
import oms.com.base.server.dao.mapper.ChannelMapper;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@DubboService
@Service
public class BaseChannelServiceImpl implements BaseChannelService {

    @Autowired
    private ChannelDao channelDao;
    @Autowired
    private TenantChannelDao tenantChannelDao;
    @Autowired
    private ShopDao shopDao;
    @Autowired
    private ChannelMapper channelMapper;
    @Autowired
    private BaseShopService baseShopService;

    public Channel getById(Integer id) {
        return channelDao.getById(id);
    }

    public Channel getByViewId(Long viewId) {
        return channelDao.getByViewId(viewId);
    }

    public List<Channel> getAll() {
        return channelDao.getAll();
    }

    /**
     * Joins the ids of channels of the given type with commas, so ids 3 and 7 give "3,7"; when
     * there are none it returns "0", so the result is never an empty string.
     */
    public String getChannelIdsByType(int type) {
        List<Long> idList = channelDao.getIdsByType(type);
        String ids = "";
        if (CollectionUtils.isNotEmpty(idList)) {
            ids = StringUtils.join(idList, ",");
        } else {
            ids = "0";
        }
        return ids;
    }

    /**
     * Starts from the tenant's channel rows; when newAdmin is exactly "newAdmin" they are replaced
     * by the rows for the admin user id within the tenant, though the tenant query has already
     * run. Each row's channel is loaded separately, then the list is sorted ascending by
     * Channel.getSort. Returns null, not an empty list, when no rows are found.
     */
    public List<Channel> getList(Long id, Long tenantId, String newAdmin) {
        List<TenantChannel> tenantChannelList = tenantChannelDao.getBytenantIdList(tenantId);
        if (StringUtil.isNotBlank(newAdmin) && newAdmin.equals("newAdmin")) {
            tenantChannelList = tenantChannelDao.getByAdminUserId(id, tenantId);
        }
        List<Channel> channelList = null;
        if (CollectionUtils.isNotEmpty(tenantChannelList)) {
            channelList = new ArrayList<>(tenantChannelList.size());
            for (TenantChannel tenantChannel : tenantChannelList) {
                Channel channel = channelDao.getById(tenantChannel.getChannelId());
                channelList.add(channel);
            }
            channelList.sort(Comparator.comparingInt(Channel::getSort));
        }
        return channelList;
    }

    /**
     * Collects the channel ids of the given admin-user shops into a set, so a channel shared by
     * several shops is loaded once; output order follows set iteration, not input order.
     */
    public List<Channel> getByShop(List<AdminUserShop> adminUserShopList) {
        Set<Integer> channelIdS = new HashSet<>();
        List<Channel> channelList = new ArrayList<>();
        for (AdminUserShop adminUserShop : adminUserShopList) {
            Shop shop = shopDao.getById(adminUserShop.getShopId());
            channelIdS.add(shop.getChannelId());
        }
        for (Integer channelId : channelIdS) {
            // Skips the MT, ELMWM, BD_WL and BDWM channels; every other id is loaded from
            // ChannelDao.
            if (channelId != ChannelEnum.CHANNEL_MT.getValue() && channelId != ChannelEnum.CHANNEL_ELMWM.getValue() && channelId != ChannelEnum.CHANNEL_BD_WL.getValue() && channelId != ChannelEnum.CHANNEL_BDWM.getValue()) {
                Channel channel = channelDao.getById(channelId);
                channelList.add(channel);
            }
        }
        return channelList;
    }

    /**
     * Works like getByShop, but one point can map to several shops, so the channel ids of all of
     * them go into the shared set.
     */
    public List<Channel> getByPoi(List<AdminUserPoi> adminUserPoiList) {
        Set<Integer> channelIdS = new HashSet<>();
        List<Channel> channelList = new ArrayList<>();
        for (AdminUserPoi adminUserPoi : adminUserPoiList) {
            Long poiId = adminUserPoi.getPoiId();
            List<Shop> shopList = shopDao.getByPoiId(poiId);
            List<Integer> channelIdList = shopList.stream().map(Shop::getChannelId).collect(Collectors.toList());
            channelIdS.addAll(channelIdList);
        }
        for (Integer channelId : channelIdS) {
            // Excludes MT, ELMWM, MTSG and DYTG, a different set from getByShop, comparing with
            // Objects.equals.
            if (!Objects.equals(channelId, ChannelEnum.CHANNEL_MT.getValue()) && !Objects.equals(channelId, ChannelEnum.CHANNEL_ELMWM.getValue()) && !Objects.equals(channelId, ChannelEnum.CHANNEL_MTSG.getValue()) && !Objects.equals(channelId, ChannelEnum.CHANNEL_DYTG.getValue())) {
                Channel channel = channelDao.getById(channelId);
                channelList.add(channel);
            }
        }
        return channelList;
    }
 @Override
    public Map<Integer, Channel> getChannelMap(int status) {
        return channelDao.getChannelMap(status);
    }

    public List<ChannelVo> getChannelByIdList(List<Integer> idList) {
        // A null or empty id list returns a new empty list without calling the mapper.
        if (CollectionUtils.isEmpty(idList)) {
            return new ArrayList<>(1);
        }
        return channelMapper.getChannelByIdList(idList);
    }

    public List<String> getChannelImgBySpuId(String spuIds) {
        return channelDao.getChannelImgBySpuId(spuIds);
    }

    public List<OnlineModelData> onlineModelData(OrderDto orderDto, String channelType) {
        return channelDao.onlineModelData(orderDto,channelType);
    }

    public List<ChannelVo> getChannelByTenantId(Long tenantId) {
        // Gets the tenant's shops in normal statuses with group type 1. The channel ids are not
        // deduplicated before the lookup. An empty shop list ends in an empty result.
        List<ShopAllVo> shopAllVoList = baseShopService.getShopByTenantIdAndStatusListAndGroupType(tenantId, ShopEntity.NORMAL_STATUS_TYPE_LIST,1);
        if (CollectionUtils.isEmpty(shopAllVoList)) {
            return new ArrayList<>(1);
        }
        List<Integer> channelIdList = shopAllVoList.stream().map(x -> x.getChannelId()).collect(Collectors.toList());
        return getChannelByIdList(channelIdList);
    }
/**
 * Takes an untyped id list and returns the mapper's Integer-keyed channel map for those ids as is.
 */
public Map<Integer,Channel> getChannelIdMap(List ids){

        return  channelMapper.getChannelMapByIds(ids);

}

    public List<ChannelVo> getChannelByPoiId(Long tenantId, Long poiId) {
        return channelMapper.getChannelByPoiId(tenantId,poiId);
    }

    /**
     * Returns the shop id that the mapper finds for the point and channel pair, exactly as the
     * mapper gives it.
     */
    public Long getShopIdByPoiidChannelId(Long poiId, Integer channelId) {
      return   channelMapper.getShopId(poiId,channelId);
    }
}
