/*
 * Sales channel record as returned by BaseChannelService, holding its name, logo display fields,
 * type, remark, process text, sort order and status.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class Channel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Status value 1, which marks a channel as normal.
     */
    public static final Integer STATUS_NORMAL = 1;

    private Integer id;
    private Long viewId;
    private String name;
    private Date updateTime;
    private Date createTime;
    private Integer status;
    private String logo;
    private String logoText;
    private String logoColor;
    private Integer type;
    private String remark;
    private String process;
    private String logoBg;
    private String logoF;
    private Integer sort;
}
