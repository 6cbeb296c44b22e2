/*
 * Declares MyBatis statements that list tenants by search text and type and return a tenant's
 * city, shop, channel and goods numbers from a TenantBaseDto.
 */
package oms.com.base.server.dao.mapper;

import java.util.List;

import oms.com.base.server.common.dto.TenantBaseDto;
import oms.com.base.server.common.vo.TenantListVo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SuperAdminMapper {
    List<TenantListVo> findTenantList(@Param("searchName") String searchName, @Param("type") Integer type);

    /**
     * Each of these number methods reads the DTO's properties by name and returns a primitive int,
     * so a null result makes MyBatis throw.
     */
    int findTenantDetailsCityNum(TenantBaseDto dto);

    int findTenantDetailsShopNum(TenantBaseDto dto);

    int findTenantDetailsChannelNum(TenantBaseDto dto);

    int findTenantDetailsGoodsNum(TenantBaseDto dto);
}
