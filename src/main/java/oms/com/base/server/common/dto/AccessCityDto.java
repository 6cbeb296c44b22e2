package oms.com.base.server.common.dto;

import java.io.Serializable;
import lombok.Data;

/**
 * Status of one city for one tenant (access_city).
 */
@Data
public class AccessCityDto implements Serializable {
    private Long tenantId;
    private Long cityId;
    private Integer status;
}
