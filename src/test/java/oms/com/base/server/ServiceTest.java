package oms.com.base.server;

import java.io.IOException;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import stubhosts.StubHosts;

/**
 * The started program, with its outside hosts' stand-ins on free ports and a database of its own.
 * Every test class extends this one, so they share one context.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
public abstract class ServiceTest {

    @DynamicPropertySource
    static void stubHosts(DynamicPropertyRegistry registry) throws IOException {
        StubHosts.startAll(true);
        registry.add("logistics.order_list", () -> host("logistics") + "/order/list");
        registry.add("logistics.shop_change", () -> host("logistics") + "/shop/change");
        registry.add("goeasy.rest-host", () -> host("goeasy"));
        registry.add("umeng.android.url", () -> host("umeng") + "/android");
        registry.add("umeng.ios.url", () -> host("umeng") + "/ios");
        registry.add("alarm.webhook", () -> host("feishu") + "/hook/oms-alarm");
        registry.add("qiniu.host", () -> host("qiniu").substring(7));
        registry.add("qiniu.bucketUrl", () -> host("qiniu") + "/oms/");
    }

    protected static String host(String name) {
        return "http://127.0.0.1:" + StubHosts.port(name);
    }
}
