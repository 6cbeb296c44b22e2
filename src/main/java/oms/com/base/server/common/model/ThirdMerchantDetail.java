/*
 * Merchant detail tied to a poi, giving the default store id as a String.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class ThirdMerchantDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private Long poiId;
    private String defaultStoreId;
}
