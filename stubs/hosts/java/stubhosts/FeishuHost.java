// Stand-in for Feishu's custom bot webhook (POST /hook/<token>, JSON {msg_type, content}).
package stubhosts;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Checks msg_type and, for text, content.text (an object, or a JSON string of one), keeps the message per hook
 * token and answers like Feishu: StatusCode 0, or a {code, msg} error.
 */
public final class FeishuHost {

    /** Accepted message bodies per hook token. */
    public static final Map<String, List<JSONObject>> MESSAGES = new ConcurrentHashMap<>();

    private FeishuHost() {
    }

    static void register(HttpServer server) {
        server.createContext("/hook/", exchange -> {
            String token = exchange.getRequestURI().getPath().substring("/hook/".length());
            JSONObject message;
            try {
                message = JSON.parseObject(StubHosts.body(exchange));
            } catch (RuntimeException e) {
                message = null;
            }
            if (token.isEmpty()) {
                StubHosts.reply(exchange, 200, "{\"code\":19001,\"data\":{},\"msg\":\"param invalid: incoming webhook access token invalid\"}");
            } else if (message == null || message.getString("msg_type") == null) {
                StubHosts.reply(exchange, 200, "{\"code\":19002,\"data\":{},\"msg\":\"params error, msg_type need\"}");
            } else if ("text".equals(message.getString("msg_type")) && text(message.get("content")) == null) {
                StubHosts.reply(exchange, 200, "{\"code\":9499,\"data\":{},\"msg\":\"Bad Request\"}");
            } else {
                StubHosts.keep("feishu", MESSAGES, token, message);
                StubHosts.reply(exchange, 200, "{\"StatusCode\":0,\"StatusMessage\":\"success\",\"code\":0,\"data\":{},\"msg\":\"success\"}");
            }
        });
    }

    private static String text(Object content) {
        try {
            JSONObject object = content instanceof String ? JSON.parseObject((String) content) : (JSONObject) content;
            return object == null ? null : object.getString("text");
        } catch (RuntimeException e) {
            return null;
        }
    }
}
