/*
 * Tenant profile carried mostly as String fields, even ids and counts such as tenantId and poiNum.
 * Cities and channels appear twice, once as the String fields tenantICityVos and tenantIChannelVos
 * and once as typed lists of TenantCityVo and TenantIChannelVo.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TenantInfoVo implements Serializable {
    private String tenantType;
    private String headName;
    private String phone;
    private String tenantId;
    private String tenantName;
    private String enterpriseName;
    private String category;
    private String city;
    private String poiNum;
    private String logo;
    private String channel;
    private Integer isChain;
    private Integer qualification;
    private Integer linkAlipay;
    private String isOpenWechatXcx;
    private String isOpenH5Ec;
    private String inviteCode;
    private String tenantICityVos;
    private List<TenantCityVo> tenantICityVoList;
    private String tenantIChannelVos;
    private List<TenantIChannelVo> tenantIChannelVoList;
}
