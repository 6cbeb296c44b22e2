/*
 * Delivery settings keyed by id: appointment time, self-mention limit and the two switches as
 * Integers, radius as a Double, and the three prices as exact BigDecimal values.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class ShopDeliverVo implements Serializable {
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
