/*
 * Saves PoiLogisticsChannel entities and reports success as a boolean, finds one by view id,
 * station channel id or numeric id, and lists LogisticsChannelDto values for a poi id given as
 * text.
 */
package oms.com.base.server.common.service;

import java.util.List;
import oms.com.base.server.common.dto.LogisticsChannelDto;
import oms.com.base.server.common.model.PoiLogisticsChannel;

public interface BasePoiLogisticsChannelService {

    boolean save(PoiLogisticsChannel channel);
    PoiLogisticsChannel getByViewId(String viewId);
    PoiLogisticsChannel getByByStationChannelId(String stationChannelId);
    PoiLogisticsChannel getById(Long id);
    List<LogisticsChannelDto> getChannnelInfoByPoiId(String poiId);
}
