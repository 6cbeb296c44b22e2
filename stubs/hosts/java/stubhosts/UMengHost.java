// Stand-in for the app push gateway behind umeng.android.url / umeng.ios.url (one JSON POST per device token).
package stubhosts;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Takes a JSON push at /android or /ios, checks it names a device token, a title and text, and keeps it
 * (with "os" added) per device token.
 */
public final class UMengHost {

    /** Accepted push bodies per device token. */
    public static final Map<String, List<JSONObject>> MESSAGES = new ConcurrentHashMap<>();

    private UMengHost() {
    }

    static void register(HttpServer server) {
        for (String os : new String[] {"android", "ios"}) {
            server.createContext("/" + os, exchange -> {
                JSONObject push;
                try {
                    push = JSON.parseObject(StubHosts.body(exchange));
                } catch (RuntimeException e) {
                    push = null;
                }
                if (push == null || isBlank(push.getString("deviceTokens")) || isBlank(push.getString("title"))
                        || isBlank(push.getString("text"))) {
                    StubHosts.reply(exchange, 400, "{\"code\":400,\"msg\":\"deviceTokens, title and text are required\"}");
                    return;
                }
                push.put("os", os);
                StubHosts.keep("umeng", MESSAGES, push.getString("deviceTokens"), push);
                StubHosts.reply(exchange, 200, "{\"code\":200,\"msg\":\"success\"}");
            });
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }
}
