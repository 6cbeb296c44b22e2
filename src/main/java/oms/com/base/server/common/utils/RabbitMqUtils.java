package oms.com.base.server.common.utils;

import org.springframework.amqp.rabbit.core.RabbitTemplate;

public class RabbitMqUtils {

    /**
     * Publishes the JSON text to the exchange with the routing key. With the template's default
     * converter the body goes as text/plain, which the String listener of GoEasyMqConsumer reads.
     */
    public static void senderGoEasyMsg(String exchange, String routingKey, RabbitTemplate rabbitTemplate, String message) {
        rabbitTemplate.convertAndSend(exchange, routingKey, message);
    }
}
