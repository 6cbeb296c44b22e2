/*
 * MyBatis mapper for third-party merchant detail rows: insert, update and delete by id, and
 * single-row reads by poiId or defaultStoreId.
 */
package oms.com.base.server.dao.mapper;

import oms.com.base.server.common.model.ThirdMerchantDetail;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ThirdMerchantDetailMapper {

    int deleteByPrimaryKey(Long id);

    int insert(ThirdMerchantDetail thirdMerchantDetail);

    ThirdMerchantDetail selectByPoiId(Long poiId);

    int update(ThirdMerchantDetail thirdMerchantDetail);

    ThirdMerchantDetail selectByDefaultStoreId(String defaultStoreId);
}
