/*
 * Handles message pushes driven by MessagePushTemplateTypeEnum: order pushes sent directly or
 * through a queue variant, a variant that only stores the message, general pushes to a list of
 * admin users, and storing or finding GoeasyMessage rows. init takes no arguments.
 */
package oms.com.base.server.common.service.goEasy;

import java.util.List;
import oms.com.base.server.common.dto.message.push.GoEasyOrderMessagePushParamDto;
import oms.com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;
import oms.com.base.server.common.model.GoeasyMessage;

public interface GoEasyService {

    void init();
    void orderPush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto);
    void orderPushMq(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto);
    void noPushOnlyInsert(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto);
    void generalPush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, String param, List<String> adminUserList, Long tenant);
    /**
     * Takes ten arguments in a fixed order: template type, channel, an int status, params and
     * error reason strings, order view id, shop and tenant ids, an Integer read flag, and the
     * message platform.
     */
    void insertGoeasyMessage(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, String channel, int status, String params, String errorReason, String orderViewId, Long shopId, Long tenantId,Integer ifRead,String messagePlatform);
    /**
     * Matches on template type, channel, an int status and an order view id, and returns a single
     * GoeasyMessage.
     */
    GoeasyMessage findByOne(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, String channel, int statusSuccess,String orderViewId);
}
