/*
 * Exposes third-party merchant detail records as a Spring bean and a Dubbo service, passing each
 * call straight to ThirdMerchantDetailMapper. Only insert adds a step of its own: it stamps a
 * freshly generated view id on the record before storing it.
 */
package oms.com.base.server.service;

import javax.annotation.Resource;

import oms.com.base.server.common.model.ThirdMerchantDetail;
import oms.com.base.server.common.service.ThirdMerchantDetailService;
import oms.com.base.server.common.utils.UniqueKeyGenerator;
import oms.com.base.server.dao.mapper.ThirdMerchantDetailMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;

/**
 * 第三方商户详情服务
 *
 */
@Service
@DubboService
public class ThirdMerchantDetailServiceImpl implements ThirdMerchantDetailService {

    @Resource
    private ThirdMerchantDetailMapper thirdMerchantDetailMapper;

    @Override
    public void insert(ThirdMerchantDetail record) {
        // Any viewId the caller already set is overwritten, and the generated key is stored in its
        // string form.
        record.setViewId(UniqueKeyGenerator.generateViewId().toString());
        thirdMerchantDetailMapper.insert(record);
    }

    @Override
    public ThirdMerchantDetail selectByPoiId(Long fromPoiId) {
        return thirdMerchantDetailMapper.selectByPoiId(fromPoiId);
    }

    @Override
    public void update(ThirdMerchantDetail record) {
        thirdMerchantDetailMapper.update(record);
    }

    @Override
    public ThirdMerchantDetail selectByDefaultStoreId(String defaultStoreId) {
        return thirdMerchantDetailMapper.selectByDefaultStoreId(defaultStoreId);
    }

}
