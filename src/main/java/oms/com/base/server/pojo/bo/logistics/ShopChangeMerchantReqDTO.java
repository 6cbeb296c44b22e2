/*
 * Request holding one merchant id and a list of station common ids.
 */
package oms.com.base.server.pojo.bo.logistics;

import java.util.List;

import lombok.Data;

@Data
public class ShopChangeMerchantReqDTO {
    private Long merchantId;

    private List<Long> stationCommonIds;
}
