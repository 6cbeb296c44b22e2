/*
 * Pushes an order message for a MessagePushTemplateTypeEnum using only a
 * UMengOrderMessagePushParamDto, whereas MessagePushService takes both parameter types.
 */
package oms.com.base.server.common.service.umeng;

import oms.com.base.server.common.dto.message.push.UMengOrderMessagePushParamDto;
import oms.com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;

public interface UMengMessagePushService {

    void orderMessagePush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, UMengOrderMessagePushParamDto uMengOrderMessagePushParamDto);
}
