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
    }

    protected static String host(String name) {
        return "http://127.0.0.1:" + StubHosts.port(name);
    }
}
