/*
 * Each call pushes a message for a template type and takes both a GoEasy parameter object and a
 * UMeng parameter object, so a single call carries the data for both push channels.
 */
package oms.com.base.server.common.service.message;

import oms.com.base.server.common.dto.message.push.GoEasyOrderMessagePushParamDto;
import oms.com.base.server.common.dto.message.push.UMengOrderMessagePushParamDto;
import oms.com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;

public interface MessagePushService {

    void orderPush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto, UMengOrderMessagePushParamDto uMengOrderMessagePushParamDto);
    /**
     * Takes the same three arguments as orderPush; only the method name differs.
     */
    void generalPush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto, UMengOrderMessagePushParamDto uMengOrderMessagePushParamDto);
}
