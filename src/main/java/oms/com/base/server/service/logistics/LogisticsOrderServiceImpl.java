/*
 * Fetches channel data for one order by sending an HTTP GET with the order id to a configured URL
 * and parsing the JSON reply into an OrderChannelDTO; any failure yields an empty DTO instead of
 * an exception.
 */
package oms.com.base.server.service.logistics;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import oms.com.base.server.common.dto.logistics.OrderChannelDTO;
import oms.com.base.server.common.service.logistics.LogisticsOrderService;
import oms.com.base.server.common.utils.HttpClientUtils;
import oms.com.base.server.pojo.bo.logistics.BaseResponse;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * @ClassName : LogisticsOrderServiceImpl
 */
@DubboService
@Service
public class LogisticsOrderServiceImpl implements LogisticsOrderService {
    private static final Logger log = LoggerFactory.getLogger(LogisticsOrderServiceImpl.class);

    /**
     * Resolved from the logistics.order_list property when the bean is created.
     */
    @Value("${logistics.order_list}")
    private String orderUrl;

    @Override
    public OrderChannelDTO createOrderList(String orderId){
        Map<String,String> map = new HashMap<>();
        OrderChannelDTO result = new OrderChannelDTO();
        map.put("orderId",orderId);
        try {
            String res = HttpClientUtils.simpleGetInvoke(orderUrl, map);
            BaseResponse baseResponse = JSONObject.parseObject(res, BaseResponse.class);
            // Only code "1" with non-null data is accepted; any other reply leaves the empty DTO
            // in place.
            if ("1".equals(baseResponse.getCode()) && baseResponse.getData()!=null){
                // The data is serialized back to JSON and parsed again so that whatever form it
                // was parsed into becomes an OrderChannelDTO.
                result = JSONObject.parseObject(JSONObject.toJSONString(baseResponse.getData()),OrderChannelDTO.class);
            }
        } catch (Exception e) {
            // Network, parse and null-reply errors all end here, so callers never see an
            // exception.
            log.error("invoke logistics order list error,e=",e);
        }

        return result;
    }
}
