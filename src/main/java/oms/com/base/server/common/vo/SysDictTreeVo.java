/*
 * Dictionary tree node: code, name and areaLength, with child nodes of the same type nested in
 * sysDictTreeVos.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SysDictTreeVo implements Serializable {
    private String dataCode;
    private String dataName;
    private Integer areaLength;
    private List<SysDictTreeVo> sysDictTreeVos;
}
