/*
 * Creates and updates tenants. saveAndBind takes a BusinessDto and a platform string and declares
 * the framework's Exceptions type; the other methods return row counts, Result wrappers, a Tenant
 * or a tenant list.
 */
package oms.com.base.server.common.service;

import com.igoodsale.framework.utils.Exceptions;
import java.math.BigDecimal;
import java.util.List;
import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.dto.BusinessDto;
import oms.com.base.server.common.model.Tenant;

public interface BaseTenantInService {

    Result saveAndBind(BusinessDto businessDto, String platform) throws Exceptions;
    int updateGoodsShareTemplateUrl(Long tenantId, String goodsShareTemplateUrl);
    int updateWechatOrH5(Long tenantId, String isOpenWechatXcx, String isOpenH5Ec);
    Tenant getByTenantId(Long tenantId);
    /**
     * Takes a unit price plus a platform price type and a platform price, with both amounts as
     * BigDecimal.
     */
    Result updateTenantByUnitPrice(Long tenantId, BigDecimal unitPrice, String platformPriceType, BigDecimal platformPrice);
    Result getTenantByUnitPrice(Long tenantId);
    List<Tenant> getAll();
    int registerTotal(String today);
}
