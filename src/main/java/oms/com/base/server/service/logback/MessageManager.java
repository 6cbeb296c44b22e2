package oms.com.base.server.service.logback;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import oms.com.base.server.common.utils.HttpClientUtils;
import oms.com.base.server.service.logback.fs.FeiShuMessage;
import oms.com.base.server.service.logback.wx.Message;

/**
 * Posts alarm messages as JSON to a webhook. It logs nothing, since it runs under the alarm
 * appender; failures are thrown to the caller.
 */
public class MessageManager {

    /**
     * WeChat work bot: {"msgtype":"text","text":{"content":...}}.
     */
    public static String sendMessage(Message message, String webHookUrl) throws IOException {
        return HttpClientUtils.postJson(webHookUrl, JSON.toJSONString(message));
    }

    public static String sendFeiShuMessage(FeiShuMessage message, String webHookUrl) throws IOException {
        return HttpClientUtils.postJson(webHookUrl, JSON.toJSONString(message));
    }
}
