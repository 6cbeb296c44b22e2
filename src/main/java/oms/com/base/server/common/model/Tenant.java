/*
 * Tenant record: identity and branding, receiving bank account, feature switches, unit and
 * platform pricing, invite and contact details, and a link to another tenant id through
 * channelTenantId.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class Tenant implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private String name;
    private String domain;
    private Date createTime;
    private Date updateTime;
    private Integer status;
    private String logo;
    private String receiveAccountName;
    private String receiveAccountNumber;
    private String keyName;
    private String logoWhite;
    private Integer type;
    private String logoGray;
    private String receiveBankName;
    private Integer factoryType;
    private Integer isTransferOrder;
    private String umengAppKey;
    private String uniqueCode;
    private Integer negativeStock;
    private String industry;
    private String logoJson;
    private Integer isChain;
    private Integer qualification;
    private Integer linkAlipay;
    private String businessCategory;
    /**
     * isOpenWechatXcx and isOpenH5Ec are Strings, unlike Integer switches such as isChain, so
     * compare them as text.
     */
    private String isOpenWechatXcx;
    private String isOpenH5Ec;
    private String goodsShareTemplateUrl;
    /**
     * Prices are BigDecimal for exact decimals; platformPriceType is a String kept beside
     * platformPrice.
     */
    private BigDecimal unitPrice;
    private String headPhone;
    private String headName;
    private String inviteCode;
    private Integer syncRemarkSwitch;
    private Integer mealCompleteSwitch;
    private String platformPriceType;
    private BigDecimal platformPrice;
    private Long channelTenantId;
    private String city;
    private String channel;
    private String enterpriseName;
}
