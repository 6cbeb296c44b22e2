/*
 * Inserts, updates and finds ThirdMerchantDetail records, looking them up either by a Long poi id
 * or by a default store id string.
 */
package oms.com.base.server.common.service;

import oms.com.base.server.common.model.ThirdMerchantDetail;

public interface ThirdMerchantDetailService {

    void insert(ThirdMerchantDetail record);
    ThirdMerchantDetail selectByPoiId(Long fromPoiId);
    void update(ThirdMerchantDetail record);
    ThirdMerchantDetail selectByDefaultStoreId(String defaultStoreId);
}
