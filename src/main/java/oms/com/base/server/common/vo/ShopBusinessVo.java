/*
 * Shop business settings keyed by id: weeks, runtime, earliestSendTime and pickTime are text,
 * while the order, self-mention and delivery options are Integers.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ShopBusinessVo implements Serializable {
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
