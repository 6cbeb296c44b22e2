package oms.com.base.server.common.dto.logistics;

import java.io.Serializable;
import lombok.Data;

/**
 * Data of the logistics order-list answer: the order and the logistics type it was sent through.
 */
@Data
public class OrderChannelDTO implements Serializable {
    private String orderId;
    private String logisticsType;
}
