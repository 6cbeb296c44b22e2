/*
 * Sends a text alarm to a Feishu webhook. alarm first builds a FeiShuMessage whose content is a
 * TextMessage turned into a JSON object, then posts msg_type and that content as string parameters
 * with a JSON content-type header. The response's StatusCode only decides whether success or
 * failure is logged. Nothing is returned or rethrown, so callers never learn whether delivery
 * worked.
 */
package oms.com.base.server.service.feishu;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import oms.com.base.server.common.service.feishu.FeishuAlarmService;
import oms.com.base.server.common.utils.HttpClientUtils;
import oms.com.base.server.service.logback.TextMessage;
import oms.com.base.server.service.logback.fs.FeiShuMessage;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@DubboService
@Service
public class FeishuAlarmServiceImpl implements FeishuAlarmService {

    private static final Logger log = LoggerFactory.getLogger(FeishuAlarmServiceImpl.class);

    @Override
    public void alarm(String messageText, String webHookUrl, String messageType) {
        // 构建请求参数
        FeiShuMessage message = buildParam(messageText, messageType);
        // 发送请求
        sendFeiShuMessage(message, webHookUrl, messageType);
    }

    private FeiShuMessage buildParam(String messageText, String messageType) {
        FeiShuMessage message = new FeiShuMessage();
        message.setMsg_type(messageType);
        TextMessage textMessage = new TextMessage();
        textMessage.setText(messageText);
        // Serialising and reparsing turns the TextMessage bean into a JSONObject whose keys are
        // its bean properties, such as text.
        JSONObject text = JSONObject.parseObject(JSONObject.toJSONString(textMessage));
        message.setContent(text);
        return message;
    }


    private void sendFeiShuMessage(FeiShuMessage message, String webHookAddress, String messageType) {
        // 发送请求参数
        Map<String, String> params = new HashMap<>();
        params.put("msg_type", messageType);
        // content goes out as a serialised JSON string rather than a nested object; how the map
        // becomes the request body is left to HttpClientUtils.
        params.put("content", message.getContent().toJSONString());
        // 请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // Every failure from the HTTP call or the response parsing is swallowed here. That
        // includes a null response or a missing StatusCode, whose unboxing in the comparison
        // throws.
        try {
            log.info("===开始调用飞书发送消息!");
            String respMsg = HttpClientUtils.simplePostInvokeHeaders(webHookAddress, params, headers);
            // 接口返回的结果
            JSONObject resultJSON = JSONObject.parseObject(respMsg);
            // StatusCode
            if (resultJSON.getInteger("StatusCode") == 0) {
                log.info("消息发送成功!");
            } else {
                // StatusCode不为0，说明消息发送异常
                log.error("消息发送失败, 错误信息如下: {}", resultJSON.getString("msg"));
            }
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace.
            log.error("消息发送异常, 异常信息如下: {}", e.getMessage());
        }
    }

}
