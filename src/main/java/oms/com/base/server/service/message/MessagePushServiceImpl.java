/*
 * Routes a message to up to two push channels: GoEasy through goEasyService and UMeng through
 * uMengMessagePushService, with a channel used only when its parameter object is non-null. A
 * caller picks the channels by passing null for the one it does not want, and the same template
 * type goes to both. orderPush runs both sends on the caller's thread. generalPush hands the
 * GoEasy send to the shared common executor and returns without waiting for it, while its UMeng
 * send still runs on the caller's thread.
 */
package oms.com.base.server.service.message;

import com.alibaba.fastjson.JSONObject;

import oms.com.base.server.common.dto.message.push.GoEasyOrderMessagePushParamDto;
import oms.com.base.server.common.dto.message.push.UMengOrderMessagePushParamDto;
import oms.com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;
import oms.com.base.server.common.service.goEasy.GoEasyService;
import oms.com.base.server.common.service.message.MessagePushService;
import oms.com.base.server.common.service.umeng.UMengMessagePushService;
import oms.com.base.server.common.utils.ThreadPoolExecutorUtils;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class MessagePushServiceImpl implements MessagePushService {

    @Autowired
    private GoEasyService goEasyService;

    @Autowired
    private UMengMessagePushService uMengMessagePushService;

    @Override
    public void orderPush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto, UMengOrderMessagePushParamDto uMengOrderMessagePushParamDto) {
        if (goEasyOrderMessagePushParamDto != null) {
            goEasyService.orderPush(messagePushTemplateTypeEnum, goEasyOrderMessagePushParamDto);
        }

        if (uMengOrderMessagePushParamDto != null) {
            uMengMessagePushService.orderMessagePush(messagePushTemplateTypeEnum, uMengOrderMessagePushParamDto);
        }
    }

    @Override
    public void generalPush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto, UMengOrderMessagePushParamDto uMengOrderMessagePushParamDto) {
        if (goEasyOrderMessagePushParamDto != null) {
            // The task runs later on a pooled thread, so an exception it throws does not reach
            // this caller. The DTO's getters are called when the task runs, not when it is
            // submitted. The order info object is turned into a JSON string and sent with the
            // DTO's admin view ids and tenant id.
            ThreadPoolExecutorUtils.getCommonExecutorService().execute(() -> goEasyService.generalPush(messagePushTemplateTypeEnum, JSONObject.toJSONString(goEasyOrderMessagePushParamDto.getMessagePushOrderInfoDto()), goEasyOrderMessagePushParamDto.getAdminUserViewIds(), goEasyOrderMessagePushParamDto.getTenantId()));
        }

        if (uMengOrderMessagePushParamDto != null) {
            // This call is synchronous and the same as the UMeng branch of orderPush; only the
            // GoEasy branch differs between the two methods.
            uMengMessagePushService.orderMessagePush(messagePushTemplateTypeEnum, uMengOrderMessagePushParamDto);
        }
    }

    public static void main(String[] args) {
        System.out.println(1);
    }
}
