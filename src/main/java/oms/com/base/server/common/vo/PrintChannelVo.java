/*
 * Extends PrintChannel with display and selection extras: brand code name, print status, selected
 * poi ids, a flag and city maps.
 */
package oms.com.base.server.common.vo;

import oms.com.base.server.common.model.PrintChannel;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
public class PrintChannelVo extends PrintChannel implements Serializable {
    private String brandCodeName;
    private Integer printStatus;
    private List<Long> poiList;
    private Boolean flag;
    private List<Map<String, Object>> cityList;
}
