/*
 * Counts, lists and marks messages for a channel name within a time window given as two Dates.
 * Lists can be limited to unread messages and to a set of shop ids.
 */
package oms.com.base.server.common.service;

import java.util.Date;
import java.util.List;
import oms.com.base.server.common.vo.MessageCenterRespVo;

public interface MessageCenterService {

    Integer getUnReadCount(String channelName, Date currentTime, Date preMouthTime);
    Integer updateReadStatus(String orderViewId, Long id);
    List<MessageCenterRespVo> getMessageList(String channelName, Date currentTime, Date preMouthTime, Integer onlyUnread, List<Long> shopIds, Long tenantId);
    /**
     * onlyUnread is a primitive int here but an Integer in getMessageList, so this count cannot
     * receive null for it.
     */
    Integer getCountMessageList(String channelName, Date currentTime, Date preMouthTime, int onlyUnread, List<Long> shopIds);
    void updateAllBeenRead(String channelName);
}
