/*
 * Shop location result: lat and lon kept as text, deliveryRadius a nullable Double, and distance a
 * primitive double that reads 0 until set.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class LbsRespVo implements Serializable {
    private Long shopId;
    private String name;
    private String address;
    private String phone;
    private String lat;
    private String lon;
    private Double deliveryRadius;
    private double distance;
}
