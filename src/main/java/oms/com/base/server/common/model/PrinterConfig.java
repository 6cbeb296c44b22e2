/*
 * Printer device bound to a tenant's poi, identified by deviceid, with its brand id and brand
 * code.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class PrinterConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    private Long poiId;
    private Long brandId;
    private String deviceid;
    private String name;
    private String brandCode;
}
