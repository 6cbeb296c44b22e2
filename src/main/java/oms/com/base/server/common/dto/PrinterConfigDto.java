/*
 * Holds one printer's settings for a tenant: device id, name, brand code, the poi ids it serves,
 * print count and the auto-print switches.
 */
package oms.com.base.server.common.dto;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class PrinterConfigDto implements Serializable {
    private Long tenantId;
    private String deviceid;
    private String name;
    private String brandCode;
    private List<Long> poiIds;
    private Integer printNum;
    private Integer autoPrint;
    private Integer tkAutoPrint;
    private Integer updateAutoPrint;
    private Integer type;
}
