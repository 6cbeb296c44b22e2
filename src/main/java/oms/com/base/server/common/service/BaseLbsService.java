/*
 * Declares shop location queries keyed by tenant and city, two of them taking a latitude and
 * longitude as doubles, plus a distance between two GlobalCoordinates from the gavaghan geodesy
 * library returned as a double.
 */
package oms.com.base.server.common.service;

import java.util.List;
import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.vo.LbsRespVo;
import org.gavaghan.geodesy.GlobalCoordinates;

public interface BaseLbsService {

    /**
     * getAll, type and channel are primitive ints, so a caller must always pass a value, while
     * tenantId and cityId are Long objects.
     */
    Result getClosestShop(double lat, double lon, Long tenantId, int getAll, int type, Long cityId, int channel);
    double calculateDistance(GlobalCoordinates gpsFrom, GlobalCoordinates gpsTo);
    Integer canBeDelivered(Long shopId, Long tenantId, Long cityId, double lat, double lon);
    LbsRespVo getShop(Long shopId, Long tenantId, Long cityId);
    List<LbsRespVo> getShopsLbsList(Long tenantId, Long cityId);
}
