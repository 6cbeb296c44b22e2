/*
 * Stored message record with title, content, channel, type, grade and status, tied to a tenant, a
 * shop and an order view id.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class GoeasyMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private Date createTime;
    private Date updateTime;
    private Integer status;
    private String title;
    private String content;
    private String channel;
    /**
     * Reason text kept when sending the message ends in error.
     */
    private String errorReason;
    private String params;
    private Integer type;
    private String orderViewId;
    private Long shopId;
    private Long tenantId;
    /**
     * Read flag for the message, stored as an Integer.
     */
    private Integer ifRead;
    private String messagePlatform;
    private Integer businessType;
    private Integer grade;
}
