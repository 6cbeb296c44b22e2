/*
 * Shop entry with name, address, phone, coordinates and a distance.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class LbsEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long shopId;
    private String name;
    private String address;
    private String phone;
    /**
     * Coordinates and distance are primitive doubles, so unset values read as 0.0 rather than
     * null.
     */
    private double lat;
    private double lon;
    private double distance;
}
