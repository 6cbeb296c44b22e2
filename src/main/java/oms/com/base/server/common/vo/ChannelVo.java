/*
 * Serializable @Data bean holding a channel's id, name, logo text and sort value.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ChannelVo implements Serializable {
    private Integer id;
    private String name;
    private String logo;
    private Integer sort;
}
