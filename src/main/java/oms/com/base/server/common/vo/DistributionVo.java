/*
 * Name and Integer count pair; num stays null unless set.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class DistributionVo implements Serializable {
    private String name;
    private Integer num;
}
