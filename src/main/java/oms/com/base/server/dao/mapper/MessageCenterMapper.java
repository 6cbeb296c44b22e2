/*
 * Declares MyBatis statements that count unread messages, list messages and count that list by
 * channel name and two dates, and mark one message or all of a channel's messages as read. Every
 * argument is bound by its @Param name, which the statements must use.
 */
package oms.com.base.server.dao.mapper;

import java.util.Date;
import java.util.List;

import oms.com.base.server.common.vo.MessageCenterRespVo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MessageCenterMapper {

    Integer getUnReadCount(@Param("channelName") String channelName, @Param("currentTime") Date currentTime, @Param("preMouthTime") Date preMouthTime);

    Integer updateReadStatus(@Param("orderViewId") String orderViewId, @Param("id") Long id);

    List<MessageCenterRespVo> getMessageList(@Param("channelName") String channelName, @Param("currentTime") Date currentTime,
                                       @Param("preMouthTime") Date preMouthTime, @Param("onlyUnread") Integer onlyUnread, @Param("shopIds") List<Long> shopIds, @Param("tenantId")Long tenantId);

    /**
     * Takes the same filters as getMessageList except tenantId, and onlyUnread is a primitive int
     * here, so a null flag cannot reach the count.
     */
    Integer getCountMessageList(@Param("channelName") String channelName, @Param("currentTime") Date currentTime, @Param("preMouthTime") Date preMouthTime, @Param("onlyUnread") int onlyUnread, @Param("shopIds") List<Long> shopIds);

    /**
     * Returns void, so the caller cannot learn how many messages were marked.
     */
    void updateAllBeenRead(@Param("channelName") String channelName);

}
