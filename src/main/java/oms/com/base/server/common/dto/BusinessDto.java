/*
 * Holds the fields of a tenant sign-up or edit request, from tenant identity and phone numbers to
 * branding, city, sales channel, invite code and type flags.
 */
package oms.com.base.server.common.dto;

import java.io.Serializable;
import lombok.Data;

/**
 * Tenant sign-up and edit form. platform is checked but not stored; salesChannel is stored as tenant.channel.
 */
@Data
public class BusinessDto implements Serializable {
    private Long tenantId;
    private String phone;
    private String newPhone;
    private String platform;
    private String tenantName;
    private String tenantHead;
    private String enterpriseName;
    private String logo;
    private String city;
    private String salesChannel;
    private String businessCategory;
    private String inviteCode;
    private String goodsShareTemplateUrl;
    private Long channelTenantId;
    private Integer tenantType;
    private Integer isChain;
    private Integer qualification;
    private Integer linkAlipay;
    /**
     * These two flags are Strings, unlike the other switches here, which are Integers.
     */
    private String isOpenWechatXcx;
    private String isOpenH5Ec;
}
