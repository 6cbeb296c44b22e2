/*
 * Starts the Spring Boot service, exporting Dubbo services from the service package and MyBatis
 * mappers from the dao package, and declares the RabbitMQ queue, direct exchange and binding for
 * GoEasy pushes. The binding bean receives the other two beans and the configured routing key, so
 * messages sent to that exchange with that key reach the queue.
 */
package oms.com.base.server;

import org.apache.dubbo.config.spring.context.annotation.EnableDubbo;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
@EnableDubbo(scanBasePackages = "oms.com.base.server.service")
@MapperScan("oms.com.base.server.dao")
public class OmsBaseServerApplication {

    public static void main(String[] args) {
        SpringApplication.run(OmsBaseServerApplication.class, args);
    }

    @Bean
    public Queue goEasyPushQueue(@Value("${AMQ.GO_EASY_PUSH_QUEUE}") String queue) {
        // Durable, so the queue survives a broker restart.
        return new Queue(queue, true);
    }

    @Bean
    public DirectExchange goEasyPushExchange(@Value("${AMQ.GO_EASY_PUSH_EXCHANGE}") String exchange) {
        // Durable and not auto-deleted, so the exchange stays even when no queue is bound.
        return new DirectExchange(exchange, true, false);
    }

    @Bean
    public Binding goEasyPushBinding(Queue goEasyPushQueue, DirectExchange goEasyPushExchange,
                                     @Value("${AMQ.GO_EASY_PUSH_ROUTING_KEY}") String routingKey) {
        return BindingBuilder.bind(goEasyPushQueue).to(goEasyPushExchange).with(routingKey);
    }
}
