/*
 * One page of Poi entities in page, with a Long total count alongside.
 */
package oms.com.base.server.common.vo;

import oms.com.base.server.common.model.Poi;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class PoiListVo implements Serializable {
    private List<Poi> page;
    private Long total;
}
