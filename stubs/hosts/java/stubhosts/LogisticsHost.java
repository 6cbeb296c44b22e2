package stubhosts;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the logistics system (logistics.order_list, logistics.shop_change).
 * /order/list: POST a JSON record with an orderId to keep it; GET ?orderId= answers
 * {"code":"1","data":record} for a kept order and {"code":"0"} for an unknown one.
 * /shop/change: keeps each POSTed {merchantId, stationCommonIds} body and answers {"code":"1"}.
 */
public final class LogisticsHost {

    public static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    public static final List<JSONObject> SHOP_CHANGES = new CopyOnWriteArrayList<>();

    private LogisticsHost() {
    }

    static void register(HttpServer server) {
        server.createContext("/order/list", LogisticsHost::orderList);
        server.createContext("/shop/change", exchange -> {
            JSONObject change = JSON.parseObject(StubHosts.body(exchange));
            SHOP_CHANGES.add(change);
            System.out.println("logistics kept shop change: " + change);
            StubHosts.reply(exchange, 200, "{\"code\":\"1\",\"msg\":\"success\"}");
        });
    }

    private static void orderList(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            JSONObject record = JSON.parseObject(StubHosts.body(exchange));
            ORDERS.put(record.getString("orderId"), record);
            StubHosts.reply(exchange, 200, "{\"code\":\"1\"}");
            return;
        }
        String query = exchange.getRequestURI().getRawQuery();
        String orderId = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("orderId=")) {
                orderId = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
            }
        }
        JSONObject record = orderId == null ? null : ORDERS.get(orderId);
        if (record == null) {
            StubHosts.reply(exchange, 200, "{\"code\":\"0\",\"msg\":\"order not found\"}");
        } else {
            JSONObject answer = new JSONObject();
            answer.put("code", "1");
            answer.put("data", record);
            StubHosts.reply(exchange, 200, answer.toJSONString());
        }
    }
}
