/*
 * Persists tenants (save, insert, delete) and finds them by id, view id, unique code, channel
 * tenant id, search name or invite codes, with paging. Also reads the TenantExtend record and sets
 * per-tenant switches.
 */
package oms.com.base.server.common.service;

import java.util.List;
import oms.com.base.server.common.constants.Page;
import oms.com.base.server.common.model.Tenant;
import oms.com.base.server.common.model.TenantExtend;
import oms.com.base.server.common.vo.TenantListVo;

public interface BaseTenantService {

    /**
     * Returns nothing, whereas insert below returns a Tenant; use insert when a Tenant result is
     * needed.
     */
    void save(Tenant tenant);
    Tenant getById(Long id);
    Tenant getById(Long id, int platform);
    Tenant getByViewId(Long viewId);
    List<Tenant> getList(Integer current, Integer pageSize);
    Integer getCount();
    List<Tenant> getAll();
    void delete(Long id);
    List<Tenant> getListBySearchName(String searchName);
    Tenant insert(Tenant tenant);
    TenantExtend getTenantExtendByTenantId(Long tenantId);
    /**
     * tenantId is an Integer here and in updateNegativeStock and getTenantByIdList, while the
     * other methods take a Long.
     */
    void updateShopTransferConfig(Integer tenantId, Integer transfer);
    Tenant getByUniqueCode(String uniqueCode);
    void updateNegativeStock(Integer tenantId, Integer negativeStock);
    Page<TenantListVo> getTenantPage(Integer pageNo, Integer pageSize, String searchName, Integer type);
    Boolean getMultiUnitMark(Long tenantId);
    void turnOnMultiUnit(Long tenantId);
    List<Tenant> getTenantByInviteCodeList(String inviteCode);
    List<Tenant> getTenantByInviteCodesList(List<String> inviteCodes);
    /**
     * The switch value comes first and the tenant id second, the reverse of
     * updateShopTransferConfig; updateMealCompleteSwitch uses the same order.
     */
    void updateSyncRemarkSwitch(Integer syncRemarkSwitch, Long tenantId);
    void updateMealCompleteSwitch(Integer mealCompleteSwitch, Long tenantId);
    List<Tenant> getTenantByIdList(List<Integer> tenantIds);
    Tenant getByChannelTenantId(Long channelTenantId);
}
