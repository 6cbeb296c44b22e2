/*
 * Poi record that takes its id from BaseEntity and adds its own viewId, tenant, contact details,
 * province, city and district codes, coordinates, station and merchant ids, and settings flags.
 */
package oms.com.base.server.common.model;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class Poi extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long executeUserId;
    private String name;
    private Integer cityId;
    private String phone;
    private String address;
    private String keyPerson;
    private Integer type;
    private Date updateTime;
    private Date createTime;
    private Integer status;
    private Long tenantId;
    private Integer serviceStatus;
    private Integer autoTransOrder;
    /**
     * Coordinates are Strings here, unlike LbsEntity's doubles, so they must be parsed before any
     * distance math.
     */
    private String lat;
    private String lon;
    private String contactPerson;
    private String mobilePhone;
    private String cityCode;
    private String provinceCode;
    private String districtCode;
    private String stationCommonId;
    private String stationChannelId;
    private String merchantId;
    private Integer cargoType;
    private String sinceCode;
    private Integer manyPeopleInventory;
    private Integer fuRepertoryCheck;
}
