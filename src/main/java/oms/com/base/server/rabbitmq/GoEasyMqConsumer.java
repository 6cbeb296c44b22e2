/*
 * Consumes push requests from a RabbitMQ queue, publishes each one through GoEasy to every listed
 * admin user channel, and stores each outcome in the message table. init builds the static GoEasy
 * client from the configured REST host and common key after injection, so process relies on it
 * having run first. process parses the JSON message, passes the template enum and parameters to
 * OrderPushEnumConverter.convert, then reads title, content, grade and type from the enum into one
 * payload map. Each publish callback, success or failure, calls insertGoeasyMessage, which skips
 * order-status-update types and otherwise inserts a GoeasyMessage row.
 */
package oms.com.base.server.rabbitmq;

import com.alibaba.druid.support.json.JSONUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.goeasy.GoEasy;
import io.goeasy.publish.GoEasyError;
import io.goeasy.publish.PublishListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.PostConstruct;

import oms.com.base.server.common.dto.GoEasyMqMessage;
import oms.com.base.server.common.dto.message.push.GoEasyOrderMessagePushParamDto;
import oms.com.base.server.common.dto.message.push.MessagePushOrderInfoDto;
import oms.com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;
import oms.com.base.server.common.enums.goeasy.MessagePushTypeEnum;
import oms.com.base.server.common.model.GoeasyMessage;
import oms.com.base.server.dao.GoeasyMessageDao;
import oms.com.base.server.service.umeng.OrderPushEnumConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class GoEasyMqConsumer {

    private static final Logger log = LoggerFactory.getLogger(GoEasyMqConsumer.class);

    @Autowired
    private GoeasyMessageDao goeasyMessageDao;

    @Value("${goeasy.common-key}")
    private String common_key;
    @Value("${goeasy.rest-host}")
    private String rest_host;

    /**
     * Static, yet assigned by the instance method init; every publish in process goes through this
     * client.
     */
    private static GoEasy goEasy;

    @PostConstruct
    public void init() {
        goEasy = new GoEasy(rest_host, common_key);
    }

    /**
     * The queue name comes from configuration; the body must be JSON that maps onto
     * GoEasyMqMessage.
     */
    @RabbitListener(queues = "${AMQ.GO_EASY_PUSH_QUEUE}")
    @RabbitHandler
    public void process(String message) {
        // Start time for the elapsed-time log at the end of the method.
        long startTime = System.currentTimeMillis();
        log.info("goEasy推送------异步消费推送内容开始------->message：{}", message);
        //将json转为java对象
        GoEasyMqMessage goEasyMqMessage = JSON.toJavaObject(JSON.parseObject(message), GoEasyMqMessage.class);
        //通知的类型
        MessagePushTemplateTypeEnum messagePushTemplateTypeEnum = goEasyMqMessage.getMessagePushTemplateTypeEnum();
        GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto = goEasyMqMessage.getGoEasyOrderMessagePushParamDto();
        // One map is reused for every channel; only notifyCount changes per iteration, and the map
        // is serialized to a string before each publish, so every payload carries its own count.
        Map<String, String> map = new HashMap<>(5);
        // Must run before title and content are read from the enum below; insertGoeasyMessage
        // later reads them again from the same enum.
        OrderPushEnumConverter.convert(messagePushTemplateTypeEnum, null, goEasyOrderMessagePushParamDto);
        String title = messagePushTemplateTypeEnum.getTitle();
        String content = messagePushTemplateTypeEnum.getContent();
        //通知的等级
        Integer grade = messagePushTemplateTypeEnum.getGoEasyGradeEnum().getValue();
        //通知的类型
        Integer type = messagePushTemplateTypeEnum.getMessagePushTypeEnum().getValue();
        MessagePushOrderInfoDto param = goEasyOrderMessagePushParamDto.getMessagePushOrderInfoDto();
        Long tenantId = goEasyOrderMessagePushParamDto.getTenantId();
        String orderViewId = param.getOrderViewId();
        String id = goEasyOrderMessagePushParamDto.getBusinessId();
        //订单编号为空时用业务id，都为空则用空串
        final String finalOrderViewId = orderViewId != null ? orderViewId : id != null ? id : "";
        Long shopId = param.getShopId();
        List<String> adminUserViewIds = goEasyOrderMessagePushParamDto.getAdminUserViewIds();
        map.put("title", title);
        map.put("content", content);
        map.put("grade", String.valueOf(grade));
        map.put("params", JSONObject.toJSONString(param));
        map.put("type", String.valueOf(type));
        Map<String, Integer> notifyCountMap = goEasyOrderMessagePushParamDto.getNotifyCountMap();

        // One publish per admin user view id; an empty list publishes and stores nothing.
        adminUserViewIds.forEach(adminUserViewId -> {
            // With no entry for this user, String.valueOf on the null Integer puts the text "null"
            // into the payload.
            map.put("notifyCount", String.valueOf(notifyCountMap.get(adminUserViewId)));
            log.info("-----推送param：{}", param);
            String channel = adminUserViewId;
            //消息表记录的channel取最后一个下划线之后的部分，加上oms_前缀
            int index = channel.lastIndexOf("_");
            // Example: channel "abc_42" gives index 3, so the stored channel is "oms_42"; with no
            // underscore, index is -1 and substring(0) keeps the whole id, giving "oms_abc".
            String channelAdminUserViewId = "oms_" + channel.substring(index + 1);
            // GoEasy receives the full admin user view id as its channel, while the stored record
            // uses the shortened "oms_" form.
            goEasy.publish(channel, JSONUtils.toJSONString(map), new PublishListener() {

                @Override
                public void onSuccess() {
                    log.info("消息发布成功====" + title + ",orderViewId:" + finalOrderViewId + ",channel:" + channel);
                    // An insert failure is logged and swallowed, so it is not thrown out of the
                    // callback.
                    try {
                        //每个消息都会插入消息表
                        insertGoeasyMessage(messagePushTemplateTypeEnum, channelAdminUserViewId, 1, JSONObject.toJSONString(param), "ok", finalOrderViewId, shopId, tenantId, 0, "goeasy");
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                        log.info("推送异常");
                    }
                }

                @Override
                public void onFailed(GoEasyError error) {
                    log.warn("消息发布失败====" + title + ", 错误编码：" + error.getCode() + " 错误信息： " + error.getContent());
                    try {
                        // The failure row is stored with the same status 1 as a success row; only
                        // errorReason, built from GoEasy's error code and content, tells them
                        // apart.
                        insertGoeasyMessage(messagePushTemplateTypeEnum, channelAdminUserViewId, 1, JSONObject.toJSONString(param), "错误编码:" + error.getCode() + " 错误信息:" + error.getContent(), finalOrderViewId, shopId, tenantId, 0, "goeasy");
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                        log.info("推送异常");
                    }
                }
            });
        });

        long endTime = System.currentTimeMillis();
        log.info("goEasy推送------异步消费推送内容结束------->用时：{}", endTime - startTime + "ms");
    }

    /**
     * Title, content, grade and type come from the template enum, as process converted it for
     * this order; silent order-status updates are not stored.
     */
    public void insertGoeasyMessage(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, String channel, int status, String params, String errorReason, String orderViewId, Long shopId, Long tenantId, Integer ifRead, String messagePlatform) {
        String title = messagePushTemplateTypeEnum.getTitle();
        String content = messagePushTemplateTypeEnum.getContent();
        Integer grade = messagePushTemplateTypeEnum.getGoEasyGradeEnum().getValue();
        Integer type = messagePushTemplateTypeEnum.getMessagePushTypeEnum().getValue();
        // The early return comes before any entity is built, so nothing reaches the DAO for this
        // type.
        if (Objects.equals(type, MessagePushTypeEnum.TYPE_ORDER_STATUS_UPDATE.getValue())) {
            return;
        }
        GoeasyMessage goeasyMessage = new GoeasyMessage();
        goeasyMessage.setChannel(channel);
        goeasyMessage.setContent(content);
        goeasyMessage.setGrade(grade);
        goeasyMessage.setTitle(title);
        goeasyMessage.setStatus(status);
        goeasyMessage.setErrorReason(errorReason);
        goeasyMessage.setParams(params);
        goeasyMessage.setType(type);
        goeasyMessage.setShopId(shopId);
        goeasyMessage.setTenantId(tenantId);
        goeasyMessage.setOrderViewId(orderViewId);
        goeasyMessage.setIfRead(ifRead);
        goeasyMessage.setMessagePlatform(messagePlatform);
        // Business type is taken two enum levels down, from the push type's business type enum.
        goeasyMessage.setBusinessType(messagePushTemplateTypeEnum.getMessagePushTypeEnum().getBusinessTypeEnum().getValue());
        // One row per call; from process, ifRead is always 0 and the platform is always "goeasy".
        goeasyMessageDao.insert(goeasyMessage);
    }
}
