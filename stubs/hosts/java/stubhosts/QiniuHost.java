package stubhosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Qiniu cloud storage (upload and rs hosts in one): the SDK's form upload `POST /` (multipart token, key,
 * file), `POST /delete/<urlsafe-base64(bucket:key)>`, and `GET /<bucket>/<key>` serving the stored bytes back (the
 * bucketUrl form). Auth is not checked.
 */
final class QiniuHost {

    /** Stored objects by key. */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private QiniuHost() {
    }

    static void register(HttpServer server) {
        server.createContext("/", QiniuHost::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        exchange.getResponseHeaders().set("X-Reqid", "stub-" + System.nanoTime());
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] bytes = FILES.get(path.substring(path.indexOf('/', 1) + 1));
            exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
            if (bytes != null) {
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        } else if (path.startsWith("/delete/")) {
            String entry = new String(Base64.getUrlDecoder().decode(path.substring(8)), StandardCharsets.UTF_8);
            boolean removed = FILES.remove(entry.substring(entry.indexOf(':') + 1)) != null;
            StubHosts.reply(exchange, removed ? 200 : 612, removed ? "{}" : "{\"error\":\"no such file or directory\"}");
        } else {
            upload(exchange);
        }
    }

    /** Multipart parts read as ISO-8859-1 text, so the file part keeps its bytes. */
    private static void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String key = null;
        byte[] file = null;
        for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String value = part.substring(split + 4, part.length() - 2);
            if (part.substring(0, split).contains("name=\"key\"")) {
                key = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            } else if (part.substring(0, split).contains("name=\"file\"")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        FILES.put(key, file);
        // The hash here is the hex of Arrays.hashCode over the bytes, whereas Qiniu returns its
        // etag of the file content, so the two never match.
        StubHosts.reply(exchange, 200, "{\"key\":\"" + key + "\",\"hash\":\"" + Integer.toHexString(Arrays.hashCode(file)) + "\"}");
    }
}
