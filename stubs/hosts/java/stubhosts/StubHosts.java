package stubhosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-ins for the outside hosts the service calls (they can't be had here), each a JDK HttpServer
 * on 127.0.0.1 whose handlers live in a file of its own in this folder. main starts them on the
 * ports application.yml names; the tests start them in-process on free ports.
 */
public final class StubHosts {

    private static final Map<String, HttpServer> SERVERS = new LinkedHashMap<>();

    private StubHosts() {
    }

    public static void main(String[] args) throws IOException {
        startAll(false);
        SERVERS.forEach((name, server) -> System.out.println(name + " stand-in on 127.0.0.1:" + server.getAddress().getPort()));
    }

    /** Starts every host once; anyPort picks free ports instead of the fixed ones. */
    public static synchronized void startAll(boolean anyPort) throws IOException {
        if (!SERVERS.isEmpty()) {
            return;
        }
        start("logistics", 18081, anyPort, LogisticsHost::register);
        start("goeasy", 18082, anyPort, GoEasyHost::register);
        start("umeng", 18083, anyPort, UMengHost::register);
        start("feishu", 18084, anyPort, FeishuHost::register);
        start("wechat", 18085, anyPort, WechatHost::register);
        start("qiniu", 18086, anyPort, QiniuHost::register);
    }

    private static void start(String name, int port, boolean anyPort, Consumer<HttpServer> handlers) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", anyPort ? 0 : port), 0);
        handlers.accept(server);
        server.start();
        SERVERS.put(name, server);
    }

    public static int port(String name) {
        return SERVERS.get(name).getAddress().getPort();
    }

    /** Keeps a received message under its key and prints it, so a person running main sees it too. */
    public static <T> void keep(String host, Map<String, List<T>> store, String key, T message) {
        store.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(message);
        System.out.println(host + " kept for " + key + ": " + message);
    }

    public static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    public static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
