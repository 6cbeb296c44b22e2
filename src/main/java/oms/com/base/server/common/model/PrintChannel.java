/*
 * Print settings for one device of a tenant: brand code, copy count, auto-print switches and a
 * type.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates the builder and both constructors; the all-args constructor follows field
 * declaration order, so reordering fields changes its signature.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PrintChannel implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private String deviceid;
    private String name;
    private String brandCode;
    private Integer printNum;
    private Integer autoPrint;
    private Integer tkAutoPrint;
    private Integer updateAutoPrint;
    private Integer type;
}
