package oms.com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserInfoVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer channelId;
    private String channel;
    private String logoUrl;
}
