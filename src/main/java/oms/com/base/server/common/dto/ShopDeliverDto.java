/*
 * Holds one shop's delivery settings: appointment time, self-pickup limit, radius, the BigDecimal
 * starting price, fee and free-delivery threshold, and the self-pickup and delivery switches.
 */
package oms.com.base.server.common.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class ShopDeliverDto implements Serializable {
    private Long id;
    private Integer appointmentTime;
    private Integer selfMentionLimit;
    private Double deliveryRadius;
    private BigDecimal initialDeliveryPrice;
    private BigDecimal deliveryPrice;
    private BigDecimal freeDeliveryThreshold;
    private Integer selfMention;
    private Integer deliverySwitch;
}
