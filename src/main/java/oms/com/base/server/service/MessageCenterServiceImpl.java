/*
 * Exposes message-center reads and read-status updates over Dubbo and Spring, passing each call
 * unchanged to MessageCenterMapper. The list and count calls filter by a channel name, two dates,
 * an unread-only flag and shop ids; getMessageList also takes a tenantId, which the count call
 * does not accept.
 */
package oms.com.base.server.service;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import oms.com.base.server.common.service.MessageCenterService;
import oms.com.base.server.common.vo.MessageCenterRespVo;
import oms.com.base.server.dao.mapper.MessageCenterMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class MessageCenterServiceImpl implements MessageCenterService {

    @Resource
    private MessageCenterMapper messageCenterMapper;

    @Override
    public Integer getUnReadCount(String channelName, Date currentTime, Date preMouthTime) {
        return messageCenterMapper.getUnReadCount(channelName,currentTime,preMouthTime);
    }

    @Override
    public Integer updateReadStatus(String orderViewId, Long id) {
        return messageCenterMapper.updateReadStatus(orderViewId, id);
    }

    @Override
    public List<MessageCenterRespVo> getMessageList(String channelName, Date currentTime, Date preMouthTime, Integer onlyUnread, List<Long> shopIds, Long tenantId) {
        return messageCenterMapper.getMessageList(channelName,currentTime,preMouthTime,onlyUnread,shopIds,tenantId);
    }

    @Override
    public Integer getCountMessageList(String channelName, Date currentTime, Date preMouthTime, int onlyUnread, List<Long> shopIds) {
        return messageCenterMapper.getCountMessageList(channelName,currentTime,preMouthTime,onlyUnread,shopIds);
    }

    /**
     * Only a channel name is passed, so which messages are marked read is decided by the mapper
     * query alone.
     */
    @Override
    public void updateAllBeenRead(String channelName) {
        messageCenterMapper.updateAllBeenRead(channelName);
    }
}
