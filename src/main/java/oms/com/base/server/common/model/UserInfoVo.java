/*
 * User view with the User fields id, viewId, phone, nickname, avatar, type, createTime and
 * channelId, plus a channel name and logo URL.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class UserInfoVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private String phone;
    private String nickname;
    private String avatar;
    private Integer type;
    private Date createTime;
    private Integer channelId;
    private String channel;
    private String logoUrl;
}
