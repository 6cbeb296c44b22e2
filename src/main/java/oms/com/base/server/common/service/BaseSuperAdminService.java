/*
 * Covers tenant administration: reading and writing tenant, city, channel and logistics settings
 * from a BusinessDto or LogisticsDto, checks on brand names and phones, distribution summaries,
 * and tenant lists by invite code or as a paged KPI list. Many methods return a Result wrapper.
 * saveTenantCity and saveTenantChannel return nothing and take their enabled id lists and tenant
 * id beside the dto.
 */
package oms.com.base.server.common.service;

import java.util.List;
import oms.com.base.server.common.constants.PageResult;
import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.dto.BusinessDto;
import oms.com.base.server.common.dto.logistics.LogisticsDto;
import oms.com.base.server.common.model.Channel;
import oms.com.base.server.common.model.City;
import oms.com.base.server.common.model.Tenant;
import oms.com.base.server.common.model.TenantDirector;
import oms.com.base.server.common.vo.DistributionVo;
import oms.com.base.server.common.vo.TenantInfoVo;
import oms.com.base.server.common.vo.TenantKpiVo;

public interface BaseSuperAdminService {

    Tenant getTenantByID(Long id);
    List<TenantDirector> getCategory();
    List<Channel> getChannelAll();
    List<City> getCityAll(String searchText);
    Result saveTenantInfo(BusinessDto businessDto);
    Result updateTenantInfo(BusinessDto businessDto);
    Result updateCityAndChannel(BusinessDto businessDto);
    Tenant getByHeadPhone(String phone);
    Result saveChannel(BusinessDto businessDto);
    Result saveCity(BusinessDto businessDto);
    /**
     * The tenant id and the enabled city ids are passed next to the dto, so a caller must have
     * both before calling; saveTenantChannel below takes the same shape for channels.
     */
    void saveTenantCity(BusinessDto businessDto, List<Long> enabledCityIds, Long tenantId);
    void saveTenantChannel(BusinessDto businessDto, List<Long> enabledChannelIds, Long tenantId);
    Result getInfo(Long tenantId);
    TenantInfoVo getTenantInfo(Long tenantId);
    /**
     * Takes the same single name as thanBrandName, but wraps its answer in a Result, while
     * thanBrandName returns the Tenant itself.
     */
    Result thanBrand(String name);
    Tenant thanBrandName(String name);
    Result thanPhone(String phone);
    /**
     * Three distribution queries share one shape: a tenant id in, a list of DistributionVo out.
     */
    List<DistributionVo> getPoiDistribution(Long tenantId);
    List<DistributionVo> getChannelDistribution(Long tenantId);
    List<DistributionVo> getLogisticsDistribution(Long tenantId);
    void saveLogisticsTenant(LogisticsDto logisticsDto);
    LogisticsDto getLogisticsChannel(Long tenantId, String logisticsStatus);
    Result editTenant(BusinessDto businessDto);
    void saveOmsLogisticsTenant(LogisticsDto logisticsDto);
    /**
     * Takes a page index and size as Integer objects, a tenant id list and search text, and
     * returns a PageResult wrapping a list of TenantKpiVo.
     */
    PageResult<List<TenantKpiVo>> getTenantList(Integer pageIndex, Integer pageSize, List<Long> tenantIds, String searchText);
    /**
     * Four overloads follow: a single invite code or a list of them, each with or without a start
     * and end date-time passed as strings.
     */
    List<Tenant> getTenantByInviteCodesList(List<String> inviteCodes, String startDateTime, String endDateTime);
    List<Tenant> getTenantByInviteCodesList(List<String> inviteCodes);
    List<Tenant> getTenantByInviteCodeList(String inviteCode, String startDateTime, String endDateTime);
    List<Tenant> getTenantByInviteCodeList(String inviteCode);
}
