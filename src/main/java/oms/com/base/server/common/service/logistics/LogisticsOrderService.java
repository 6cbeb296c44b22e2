/*
 * Builds an OrderChannelDTO from an order id string.
 */
package oms.com.base.server.common.service.logistics;

import oms.com.base.server.common.dto.logistics.OrderChannelDTO;

public interface LogisticsOrderService {

    OrderChannelDTO createOrderList(String orderId);
}
