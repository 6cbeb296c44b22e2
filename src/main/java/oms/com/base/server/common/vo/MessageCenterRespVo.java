/*
 * Message entry with title, content, type, linked order view id, shop id, the ifRead flag and
 * creation time; every field is a nullable wrapper.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class MessageCenterRespVo implements Serializable {
    private Long id;
    private String title;
    private String content;
    private Integer type;
    private String orderViewId;
    private Long shopId;
    private Integer ifRead;
    private Date createTime;
}
