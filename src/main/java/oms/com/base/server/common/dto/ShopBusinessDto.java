/*
 * Holds one shop's business settings: week days, runtime, order setting, self-pickup and delivery
 * switches, self-pickup limit, and earliest send and pick times.
 */
package oms.com.base.server.common.dto;

import java.io.Serializable;
import lombok.Data;

/**
 * orderSetting is stored as shop.pre_order_setting.
 */
@Data
public class ShopBusinessDto implements Serializable {
    private Long id;
    private String weeks;
    private Integer orderSetting;
    private String runtime;
    private Integer selfMention;
    private Integer deliverySwitch;
    private Integer selfMentionLimit;
    private String earliestSendTime;
    private String pickTime;
}
