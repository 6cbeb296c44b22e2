/*
 * Exposes tenant records as a Dubbo and Spring service, mostly by passing each call straight to
 * TenantDao, with SuperAdminMapper serving the paged admin list and TenantMapper the id-list
 * lookup. save chooses between update and insert by first reading the tenant by id, inside one
 * transaction. Paging comes in two styles: getList computes a row offset itself, while
 * getTenantPage relies on PageHelper intercepting the next mapper query. No state is kept between
 * calls beyond the injected data-access beans.
 */
package oms.com.base.server.service;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import oms.com.base.server.common.constants.Page;

import java.util.List;

import javax.annotation.Resource;

import oms.com.base.server.common.model.Tenant;
import oms.com.base.server.common.model.TenantExtend;
import oms.com.base.server.common.service.BaseTenantService;
import oms.com.base.server.common.vo.TenantListVo;
import oms.com.base.server.dao.TenantDao;
import oms.com.base.server.dao.mapper.SuperAdminMapper;
import oms.com.base.server.dao.mapper.TenantDirectorMapper;
import oms.com.base.server.dao.mapper.TenantMapper;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@DubboService
@Service
public class BaseTenantServiceImpl implements BaseTenantService {

    @Autowired
    private TenantDao dao;
    @Autowired
    private SuperAdminMapper superAdminMapper;

    @Autowired
    private TenantDirectorMapper tenantDirectorMapper;

    @Resource
    private TenantMapper tenantMapper;

    /**
     * The read decides the branch: a tenant found under this id is updated, otherwise the same
     * object is inserted, and both steps share the transaction opened here.
     */
    @Transactional
    public void save(Tenant tenant) {
        Tenant model = dao.getById(tenant.getId());
        if (model != null) {
            dao.update(tenant);
        } else {
            dao.insert(tenant);
        }
    }

    public Tenant getById(Long id) {
        return dao.getById(id);
    }

    /**
     * Looks up by id alone, exactly like the one-argument overload; platform plays no part in the
     * query.
     */
    public Tenant getById(Long id, int platform) {
        return dao.getById(id);
    }

    public Tenant getByViewId(Long viewId) {
        return dao.getByViewId(viewId);
    }

    /**
     * current is a zero-based page index turned into a row offset: current 2 with pageSize 10
     * gives first 20, so rows 21 to 30 are requested. A null current or pageSize throws
     * NullPointerException on unboxing.
     */
    public List<Tenant> getList(Integer current, Integer pageSize) {
        Integer first = (current * pageSize);
        return dao.getPage(first, pageSize);
    }

    public Integer getCount() {
        return dao.getCount();
    }
    public List<Tenant> getAll(){
        return dao.getAll();
    }

    /**
     * The row is not removed; its status is set to -1 through updateStatus.
     */
    @Override
    public void delete(Long id) {
        dao.updateStatus(-1, id);
    }

    @Override
    public List<Tenant> getListBySearchName(String searchName) {
        return dao.getListBySearchName(searchName);
    }

    /**
     * Returns the argument itself, so any field the insert writes onto it reaches the caller.
     */
    @Override
    public Tenant insert(Tenant tenant) {
        dao.insert(tenant);
        return tenant;
    }

    @Override
    public TenantExtend getTenantExtendByTenantId(Long tenantId) {
        return dao.getTenantExtendByTenantId(tenantId);
    }

    @Override
    public void updateShopTransferConfig(Integer tenantId, Integer transfer) {
        dao.updateShopTransferConfig(tenantId,transfer);
    }

    /**
     * Null or empty codes are rejected with a RuntimeException before the DAO is called, so the
     * query never runs with a blank code.
     */
    @Override
    public Tenant getByUniqueCode(String uniqueCode){
        if(StringUtils.isEmpty(uniqueCode)){
            throw new RuntimeException("uniqueCode参数错误！");
        }
        return dao.getByUniqueCode(uniqueCode);
    }

    public void updateNegativeStock(Integer tenantId, Integer negativeStock) {
        dao.updateNegativeStock(tenantId, negativeStock);
    }

    @Override
    public Page<TenantListVo> getTenantPage(Integer pageNo, Integer pageSize, String searchName, Integer type) {
        // startPage must stay directly before findTenantList, because it limits and counts only
        // the next query on this thread; PageInfo then reads the total and page count from the
        // returned list.
        PageHelper.startPage(pageNo, pageSize);
        List<TenantListVo> list=superAdminMapper.findTenantList(searchName,type);
        PageInfo<TenantListVo> pageInfo = new PageInfo<>(list);
        return new Page(pageNo, pageSize, list, null, pageInfo);
    }

    /**
     * 获取多单位开启标识
     */
    @Override
    public Boolean getMultiUnitMark(Long tenantId) {
        Integer multiUnitMark = dao.getMultiUnitMark(tenantId);
        // Only a stored value of exactly 1 counts as on; null, 0 or any other number yields false,
        // and turnOnMultiUnit writes that same 1.
        return multiUnitMark != null && multiUnitMark == 1;
    }

    /**
     * 开启多单位
     */
    @Override
    public void turnOnMultiUnit(Long tenantId) {
        dao.updateMultiUnitMark(tenantId, 1);
    }

    @Override
    public List<Tenant> getTenantByInviteCodeList(String inviteCode) {
        return dao.getTenantByInviteCodeList(inviteCode);
    }

    public List<Tenant> getTenantByInviteCodesList(List<String> inviteCodes){
        return dao.getTenantByInviteCodesList(inviteCodes);
    }

    @Override
    public void updateSyncRemarkSwitch(Integer syncRemarkSwitch, Long tenantId) {
        dao.updateSyncRemarkSwitch(syncRemarkSwitch,tenantId);
    }

    @Override
    public void updateMealCompleteSwitch(Integer mealCompleteSwitch, Long tenantId) {
        dao.updateMealCompleteSwitch(mealCompleteSwitch,tenantId);
    }

    @Override
    public List<Tenant> getTenantByIdList(List<Integer> tenantIds) {
        return tenantMapper.getTenantByIdList(tenantIds);
    }

    @Override
    public Tenant getByChannelTenantId(Long channelTenantId) {
        return dao.getByChannelTenantId(channelTenantId);
    }
}
