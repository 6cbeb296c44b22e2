/*
 * Boots the whole program once and checks two facts about its wiring: every class marked as a
 * Dubbo service is exported, and the health endpoint depends on the city table.
 */
package oms.com.base.server;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Set;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.apache.dubbo.config.spring.ServiceBean;
import org.junit.jupiter.api.Test;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.jdbc.core.JdbcTemplate;

class StartTest extends ServiceTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void exportsEveryDubboService() {
        // Passing false turns off the default stereotype filters, so the scanner collects only
        // classes that carry @DubboService.
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(DubboService.class));
        Set<String> annotated = scanner.findCandidateComponents("oms.com.base.server").stream()
                .map(bean -> bean.getBeanClassName()).collect(Collectors.toSet());
        // AopUtils.getTargetClass unwraps any proxy around a service reference, so exported names
        // compare equal to the scanned class names.
        Set<String> exported = context.getBeansOfType(ServiceBean.class).values().stream()
                .filter(ServiceBean::isExported).map(bean -> AopUtils.getTargetClass(bean.getRef()).getName()).collect(Collectors.toSet());
        // Pins the number of annotated classes, so adding or removing a service fails here until
        // this count is changed.
        assertThat(annotated).hasSize(39);
        assertThat(exported).containsAll(annotated);
    }

    @Test
    void healthCheckReadsTheCityTable() {
        assertThat(rest.getForObject("/api/health_check", String.class)).isEqualTo("{\"code\":200}");
        // Hiding the table makes the health check's read fail, and the endpoint is expected to
        // answer HTTP 500.
        jdbc.execute("RENAME TABLE city TO city_away");
        try {
            assertThat(rest.getForEntity("/api/health_check", String.class).getStatusCodeValue()).isEqualTo(500);
        } finally {
            // The rename is undone in finally because the database and the context are shared by
            // every test class.
            jdbc.execute("RENAME TABLE city_away TO city");
        }
    }
}
