/*
 * Shop phone, city, type, status and delivery settings; distance is a primitive double reading 0.0
 * until set, unlike the nullable Integers.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ShopLbsVo implements Serializable {
    private Long shopId;
    private String shopPhone;
    private Integer cityId;
    private Integer shopType;
    private Integer appointmentTime;
    private Integer shopStatus;
    private Integer selfMention;
    private double distance;
}
