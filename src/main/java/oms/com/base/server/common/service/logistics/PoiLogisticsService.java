/*
 * Reads and changes poi logistics settings as PoiLogisticsInfoDto values: lists by poi or tenant,
 * one by station channel id, lookups and updates by poi view id and type, and single or batch
 * saves.
 */
package oms.com.base.server.common.service.logistics;

import java.util.List;
import oms.com.base.server.common.dto.logistics.PoiLogisticsInfoDto;

public interface PoiLogisticsService {

    List<PoiLogisticsInfoDto> getChannelList(Long poiId);
    List<PoiLogisticsInfoDto> getChannelListAll(Long poiId, String logisticsType);
    void changeChannel(PoiLogisticsInfoDto poiLogisticsInfoDto);
    void changePlatform(PoiLogisticsInfoDto poiLogisticsInfoDto);
    void saveChannelList(List<PoiLogisticsInfoDto> list);
    /**
     * Takes the same list as saveChannelList; only the name differs.
     */
    void saveChannelListV4(List<PoiLogisticsInfoDto> list);
    PoiLogisticsInfoDto getPoiLogisticsInfo(Long stationChannelId);
    List<PoiLogisticsInfoDto> getChannelListByTenantId(Long tenantId);
    PoiLogisticsInfoDto selectByPoiViewIdAndType(String poiViewId, String type);
    /**
     * Overload that adds a logisticsType string to the poi view id and type lookup.
     */
    PoiLogisticsInfoDto selectByPoiViewIdAndType(String poiViewId, String type, String logisticsType);
    void updateByPoiViewIdAndType(PoiLogisticsInfoDto dto);
}
