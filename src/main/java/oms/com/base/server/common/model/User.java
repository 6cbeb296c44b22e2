/*
 * User account record with profile fields, token, status, channel and tenant; UserInfoVo carries
 * part of these plus a channel name and logo URL.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private String phone;
    private String nickname;
    private String avatar;
    private Integer gender;
    /**
     * Birthday is a String, not a Date.
     */
    private String birthday;
    private String token;
    private String remark;
    private Date updateTime;
    private Date createTime;
    private Integer status;
    private Integer channelId;
    private Long tenantId;
    private Integer type;
}
