package oms.com.base.server.common.dto;

import java.io.Serializable;
import lombok.Data;
import oms.com.base.server.common.enums.OrderConditionsEnum;

/**
 * Order filters read by the order statistics SQL providers; shopIds, factoryIds, type and spuType are comma lists.
 */
@Data
public class OrderDto implements Serializable {
    private Long tenantId;
    private Integer channelId;
    private String shopIds;
    private String factoryIds;
    private OrderConditionsEnum.OrderStatusCollectionEnum orderStatus;
    private OrderConditionsEnum.OrderTimeEnum orderTime;
    private OrderConditionsEnum.OrderSortEnum sort;
    private String startTime;
    private String endTime;
    private String type;
    private String spuType;
    private String selectText;
}
