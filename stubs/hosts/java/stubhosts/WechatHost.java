// Stand-in for the WeChat work group bot webhook (POST /cgi-bin/webhook/send?key=<key>, JSON {msgtype, text}).
package stubhosts;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Checks the key, msgtype and, for text, text.content, keeps the message per key and answers like WeChat work:
 * errcode 0, or an {errcode, errmsg} error.
 */
public final class WechatHost {

    /** Accepted message bodies per bot key. */
    public static final Map<String, List<JSONObject>> MESSAGES = new ConcurrentHashMap<>();

    private WechatHost() {
    }

    static void register(HttpServer server) {
        server.createContext("/cgi-bin/webhook/send", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String key = query != null && query.startsWith("key=") ? query.substring(4) : "";
            JSONObject message;
            try {
                message = JSON.parseObject(StubHosts.body(exchange));
            } catch (RuntimeException e) {
                message = null;
            }
            if (key.isEmpty()) {
                StubHosts.reply(exchange, 200, "{\"errcode\":93000,\"errmsg\":\"invalid webhook url\"}");
            } else if (message == null || message.getString("msgtype") == null) {
                StubHosts.reply(exchange, 200, "{\"errcode\":40008,\"errmsg\":\"invalid message type\"}");
            } else if ("text".equals(message.getString("msgtype")) && (message.getJSONObject("text") == null
                    || message.getJSONObject("text").getString("content") == null)) {
                StubHosts.reply(exchange, 200, "{\"errcode\":44004,\"errmsg\":\"empty content\"}");
            } else {
                StubHosts.keep("wechat", MESSAGES, key, message);
                StubHosts.reply(exchange, 200, "{\"errcode\":0,\"errmsg\":\"ok\"}");
            }
        });
    }
}
