package oms.com.base.server.common.dto;

import java.io.Serializable;
import lombok.Data;

/**
 * Parameter and result row of the ShopMapper repository queries.
 */
@Data
public class ShopRepositoryDto implements Serializable {
    private Long shopId;
    private String shopName;
    private Long tenantId;
    private Long poiId;
    private String poiName;
    private Integer cityId;
    private String cityName;
    private Integer channelId;
    private String properties;
}
