/*
 * Tenant list row: id, name, Integer type, head contact name and phone, and creation Date.
 */
package oms.com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class TenantListVo implements Serializable {
    private Long id;
    private String name;
    private Integer type;
    private String headName;
    private String headPhone;
    private Date createTime;
}
