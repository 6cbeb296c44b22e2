/*
 * Dictionary entry of a data type and code with a display name; parentCode refers to another
 * entry's code.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class SysDict implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dataType;
    private String dataCode;
    private String dataName;
    private String parentCode;
}
