// Stand-in for GoEasy's REST publish endpoint (POST /v2/pubsub/publish, form-encoded), as goeasy-sdk 0.3.19 calls it.
package stubhosts;

import com.sun.net.httpserver.HttpServer;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Checks the appkey (application.yml goeasy.common-key), channel and content like GoEasy, answers 200 or a
 * {code, content} error, and keeps every accepted content per channel.
 */
public final class GoEasyHost {

    static final String APPKEY = "BC-local-common-key";

    /** Accepted message contents (the app's JSON text) per channel. */
    public static final Map<String, List<String>> MESSAGES = new ConcurrentHashMap<>();

    private GoEasyHost() {
    }

    static void register(HttpServer server) {
        server.createContext("/v2/pubsub/publish", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : StubHosts.body(exchange).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    form.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            String channel = form.get("channel");
            String content = form.get("content");
            if (!"POST".equals(exchange.getRequestMethod())) {
                StubHosts.reply(exchange, 405, "{\"code\":405,\"content\":\"Method Not Allowed\"}");
            } else if (!APPKEY.equals(form.get("appkey"))) {
                StubHosts.reply(exchange, 401, "{\"code\":401,\"content\":\"Invalid appkey\"}");
            } else if (channel == null || channel.isBlank() || content == null || content.isBlank()) {
                StubHosts.reply(exchange, 400, "{\"code\":400,\"content\":\"channel and content are required\"}");
            } else {
                StubHosts.keep("goeasy", MESSAGES, channel, content);
                StubHosts.reply(exchange, 200, "{\"code\":200,\"content\":\"OK\"}");
            }
        });
    }
}
