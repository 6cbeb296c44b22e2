/*
 * Shop record for one channel store of a tenant: channel link, poi, login and request parameters,
 * order handling switches, delivery pricing, and timing and notice settings.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class Shop implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private String name;
    /**
     * City id is Integer here while City.id is Long, so convert the type when matching a shop to a
     * City.
     */
    private Integer city;
    private String phone;
    private String address;
    private String runtime;
    private String description;
    private Integer type;
    private Date updateTime;
    private Date createTime;
    private Integer status;
    private Long tenantId;
    /**
     * Coordinates are Strings, as in Poi, and need parsing before any math.
     */
    private String lon;
    private String lat;
    /**
     * Integer, matching the type of Channel.id.
     */
    private Integer channelId;
    private String username;
    private String password;
    private String requestParam;
    private String channelShopId;
    private Long poiId;
    private Integer needPos;
    private Integer paramEffective;
    private Integer deductPoint;
    private Integer orderConfirm;
    private Integer orderPrint;
    private Integer financeType;
    private Integer printerCount;
    private String autoTime;
    private Integer orderDispatch;
    private Integer isPopup;
    private String weeks;
    private String miniProgramsMa;
    private String shopImage;
    /**
     * Delivery radius and order time limit are Doubles, while the three delivery prices are
     * BigDecimal; money fields stay in BigDecimal so that amounts keep exact decimals.
     */
    private Double deliveryRadius;
    private Integer selfMentionLimit;
    private BigDecimal initialDeliveryPrice;
    private BigDecimal deliveryPrice;
    private BigDecimal freeDeliveryThreshold;
    private Integer selfMention;
    private Integer preOrderSetting;
    private Integer appointmentTime;
    private Double orderTimeLimit;
    private String shopNotice;
    private Integer isPrint;
    private String properties;
    private Integer inventoryModel;
    private String earliestSendTime;
    private String pickTime;
    private Integer mtModel;
    private Integer deliverySwitch;
    private String channelName;
}
