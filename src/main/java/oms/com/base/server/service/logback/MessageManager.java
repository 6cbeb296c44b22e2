package oms.com.base.server.service.logback;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import oms.com.base.server.service.logback.fs.FeiShuMessage;
import oms.com.base.server.service.logback.wx.Message;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Posts alarm messages as JSON to a webhook. It logs nothing, since it runs under the alarm
 * appender; failures are thrown to the caller.
 */
public class MessageManager {

    /**
     * WeChat work bot: {"msgtype":"text","text":{"content":...}}.
     */
    public static String sendMessage(Message message, String webHookUrl) throws IOException {
        return post(webHookUrl, JSON.toJSONString(message));
    }

    public static String sendFeiShuMessage(FeiShuMessage message, String webHookUrl) throws IOException {
        return post(webHookUrl, JSON.toJSONString(message));
    }

    private static String post(String url, String json) throws IOException {
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        }
    }
}
