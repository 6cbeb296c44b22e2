/*
 * Serves tenant administration over Dubbo and Spring. It creates and edits tenant records, links
 * tenants to sales channels and cities, builds tenant detail views, checks whether a name or phone
 * is free, reports distributions, and stores each tenant's logistics merchant and channel rows.
 * Tenant rows keep city, channel and business category as comma-separated id strings; the save
 * methods write these and the detail builders split them, look each id up and join the names back
 * with commas. Channel and city links also live in link tables, so several methods write both the
 * link rows and the tenant's id string. Logistics changes update the status of the old rows and
 * then insert fresh ones, with one outbound HTTP call that moves stations to the new merchant.
 */
package oms.com.base.server.service;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.nacos.common.utils.CollectionUtils;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import oms.com.base.server.common.constants.PageResult;
import oms.com.base.server.common.constants.Result;
import oms.com.base.server.common.enums.ReturnCodeEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import oms.com.base.server.common.dto.AccessCityDto;
import oms.com.base.server.common.dto.BusinessDto;
import oms.com.base.server.common.dto.MerchantChannelDto;
import oms.com.base.server.common.dto.logistics.LogisticsDto;
import oms.com.base.server.common.dto.logistics.TenantLogisticsChannelDto;
import oms.com.base.server.common.enums.LogisticsEnum;
import oms.com.base.server.common.enums.TenantTypeEnum;
import oms.com.base.server.common.model.AccessCity;
import oms.com.base.server.common.model.Channel;
import oms.com.base.server.common.model.City;
import oms.com.base.server.common.model.Tenant;
import oms.com.base.server.common.model.TenantChannel;
import oms.com.base.server.common.model.TenantDirector;
import oms.com.base.server.common.service.BaseSuperAdminService;
import oms.com.base.server.common.utils.DateTimeUtil;
import oms.com.base.server.common.utils.StringUtil;
import oms.com.base.server.common.utils.UniqueKeyGenerator;
import oms.com.base.server.common.vo.DistributionVo;
import oms.com.base.server.common.vo.TenantCityVo;
import oms.com.base.server.common.vo.TenantIChannelVo;
import oms.com.base.server.common.vo.TenantInfoVo;
import oms.com.base.server.common.vo.TenantKpiVo;
import oms.com.base.server.dao.AccessCityDao;
import oms.com.base.server.dao.ChannelDao;
import oms.com.base.server.dao.CityDao;
import oms.com.base.server.dao.TenantChannelDao;
import oms.com.base.server.dao.TenantDao;
import oms.com.base.server.dao.mapper.ChannelMapper;
import oms.com.base.server.dao.mapper.PoiLogisticsChannelMapper;
import oms.com.base.server.dao.mapper.PoiMapper;
import oms.com.base.server.dao.mapper.ShopMapper;
import oms.com.base.server.dao.mapper.TenantDirectorMapper;
import oms.com.base.server.dao.mapper.TenantMapper;
import oms.com.base.server.dao.mapper.logistics.BaseLogisticsChannelMapper;
import oms.com.base.server.dao.mapper.logistics.BaseLogisticsTenantMapper;
import oms.com.base.server.entity.logistics.BaseLogisticsChannel;
import oms.com.base.server.entity.logistics.BaseLogisticsTenant;
import oms.com.base.server.pojo.bo.logistics.ShopChangeMerchantReqDTO;
import oms.com.base.server.utils.HttpsClientUtil;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered both as a Dubbo service and as a Spring bean. It keeps no per-call state, only
 * injected data-access components and one configured URL.
 */
@DubboService
@Service
public class BaseSuperAdminServiceImpl implements BaseSuperAdminService {

    private static final Logger log = LoggerFactory.getLogger(BaseSuperAdminServiceImpl.class);

    @Autowired
    private TenantDirectorMapper tenantDirectorMapper;

    @Autowired
    private ChannelDao channelDao;

    @Autowired
    private CityDao cityDao;

    @Autowired
    private TenantDao tenantDao;

    @Autowired
    private TenantMapper tenantMapper;

    @Autowired
    private TenantChannelDao tenantChannelDao;

    @Autowired
    private AccessCityDao accessCityDao;

    @Autowired
    private PoiMapper poiMapper;

    @Autowired
    private ShopMapper shopMapper;

    @Autowired
    private PoiLogisticsChannelMapper poiLogisticsChannelMapper;

    @Autowired
    private BaseLogisticsChannelMapper baseLogisticsChannelMapper;

    @Autowired
    private BaseLogisticsTenantMapper baseLogisticsTenantMapper;

    @Autowired
    private ChannelMapper channelMapper;

    /**
     * Endpoint read from the logistics.shop_change property. Only saveLogisticsTenant uses it,
     * posting the station-to-merchant change there.
     */
    @Value("${logistics.shop_change}")
    private String changeUrl;

    /**
     * Plain primary-key lookup with no checks, returning whatever the mapper yields for an unknown
     * id.
     */
    public Tenant getTenantByID(Long id) {
        return tenantMapper.selectByPrimaryKey(id);
    }

    /**
     * Returns every tenant director row. The same rows supply the business category names in
     * getInfo, getTenantInfo and getTenantKpiVo.
     */
    public List<TenantDirector> getCategory() {
        return tenantDirectorMapper.selectAll();
    }

    public List<Channel> getChannelAll() {
        return channelDao.getAll();
    }

    /**
     * searchText goes straight to the city query as its filter, without trimming or null checks.
     */
    public List<City> getCityAll(String searchText) {
        return cityDao.getCityListAndName(searchText);
    }

    /**
     * Creates or updates a tenant, matched on the head phone in getPhone. A null dto, a blank
     * phone or a blank platform returns an ERROR result before any database access. With no match,
     * it inserts a row with a generated view id, status 1, platform price type "integer", platform
     * price 0.2, and the dto's city, type, channel and category. With a match, it reuses the
     * stored id, status and type, and getNewPhone replaces the head phone. Both branches return
     * the built Tenant inside the result.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Result saveTenantInfo(BusinessDto businessDto) {
        if (Objects.isNull(businessDto)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(), "入参信息有误，请完善信息");
        }
        if (StringUtil.isBlank(businessDto.getPhone())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(), "手机为空");
        }
        if (StringUtil.isBlank(businessDto.getPlatform())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(), "来源参数为空");
        }
        // The lookup uses the old phone, and whether it finds a row decides insert versus update
        // below.
        Tenant storedTenant = tenantDao.getByHeadPhone(businessDto.getPhone());
        // Fields shared by both branches are set on a fresh object. Anything not set here or in a
        // branch stays null on this object.
        Tenant tenant = new Tenant();
        tenant.setName(businessDto.getTenantName());
        tenant.setHeadName(businessDto.getTenantHead());
        tenant.setHeadPhone(businessDto.getPhone());
        tenant.setEnterpriseName(businessDto.getEnterpriseName());
        tenant.setIsChain(businessDto.getIsChain());
        tenant.setQualification(businessDto.getQualification());
        tenant.setLinkAlipay(businessDto.getLinkAlipay());
        tenant.setIsOpenWechatXcx(businessDto.getIsOpenWechatXcx());
        tenant.setIsOpenH5Ec(businessDto.getIsOpenH5Ec());
        if (Objects.isNull(storedTenant)) {
            final Long viewId = UniqueKeyGenerator.generateViewId();
            String logo = businessDto.getLogo();
            tenant.setViewId(viewId);
            // On insert the logo is only set when non-blank. The update branch below sets it from
            // the dto without that check.
            if(StringUtil.isNotBlank(logo)){
                tenant.setLogo(logo);
            }
            tenant.setCity(businessDto.getCity());
            tenant.setType(businessDto.getTenantType());
            tenant.setChannel(businessDto.getSalesChannel());
            tenant.setBusinessCategory(businessDto.getBusinessCategory());
            tenant.setStatus(1);
            tenant.setInviteCode(businessDto.getInviteCode());
            tenant.setPlatformPriceType("integer");
            // The price is built from the string "0.2", so the BigDecimal is exactly 0.2 and not
            // the nearest double.
            tenant.setPlatformPrice(new BigDecimal("0.2"));
            tenant.setChannelTenantId(businessDto.getChannelTenantId());
            tenantMapper.insertSelective(tenant);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), "新增成功", tenant);
        }
        // In the update branch the head phone switches from the lookup phone to getNewPhone.
        // Status and type are copied from the stored row, so this call does not change them, and
        // the stored id makes the update target that row.
        tenant.setLogo(businessDto.getLogo());
        tenant.setHeadPhone(businessDto.getNewPhone());
        tenant.setEnterpriseName(businessDto.getEnterpriseName());
        tenant.setStatus(storedTenant.getStatus());
        tenant.setType(storedTenant.getType());
        tenant.setId(storedTenant.getId());
        tenant.setChannelTenantId(businessDto.getChannelTenantId());
        tenantMapper.updateByPrimaryKeySelective(tenant);
        log.info("商户基本信息修改成功：{}", tenant);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "修改成功", tenant);
    }

    /**
     * Changes head name, head phone (taken from getNewPhone), qualification and Alipay link on the
     * row found by tenant id. When no tenant has that id it returns an ERROR result with a message
     * and writes nothing.
     */
    public Result updateTenantInfo(BusinessDto businessDto) {
        Tenant tenant = tenantDao.getById(businessDto.getTenantId());
        if (null != tenant) {
            tenant.setHeadName(businessDto.getTenantHead());
            tenant.setHeadPhone(businessDto.getNewPhone());
            tenant.setQualification(businessDto.getQualification());
            tenant.setLinkAlipay(businessDto.getLinkAlipay());
            tenantMapper.updateByPrimaryKeySelective(tenant);
            log.info("商户基本信息修改成功：{}", tenant);
            return new Result(ReturnCodeEnum.SUCCEED);
        }
        return new Result(ReturnCodeEnum.ERROR.getValue(), "商户不在存在");
    }

    /**
     * Writes the dto's city and sales-channel strings to the tenant row. The id used is the one
     * read back from the lookup by tenant id.
     */
    public Result updateCityAndChannel(BusinessDto businessDto) {
        Tenant tenant = tenantDao.getById(businessDto.getTenantId());
        tenantMapper.updateCityAndChannel(businessDto.getCity(),businessDto.getSalesChannel(),tenant.getId());
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    public Tenant getByHeadPhone(String phone) {
        return tenantDao.getByHeadPhone(phone);
    }

    /**
     * Links the tenant found by head phone to every channel whose status is Channel.STATUS_NORMAL,
     * replacing its earlier links. Old link rows are deleted and one status-1 row is inserted per
     * channel. The channel ids are then joined with commas into the tenant's channel column, so
     * ids 1, 3 and 7 become "1,3,7", with null passed as the city argument. When no channel
     * qualifies, nothing is deleted or written and the call still returns SUCCEED.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Result saveChannel(BusinessDto businessDto) {
        if (Objects.isNull(businessDto)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "saveChannel入参信息有误", "saveChannel入参信息有误");
        }
        final Tenant tenant = this.getByHeadPhone(businessDto.getPhone());
        if (Objects.isNull(tenant)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "租户信息有误", "租户信息有误");
        }
        List<Channel> channels = channelMapper.queryChannelAllList(Channel.STATUS_NORMAL);
        if (CollectionUtils.isNotEmpty(channels)) {
            Long tenantId = tenant.getId();
            // Deleting before inserting leaves the tenant with exactly the current channel set and
            // no rows left from earlier calls. Both steps run in one transaction, so an exception
            // from the insert also undoes the delete.
            tenantChannelDao.deleteTenantChannel(tenantId);
            List<TenantChannel> tenantChannelList = channels.stream().map(i -> {
                TenantChannel entity = new TenantChannel();
                entity.setTenantId(tenantId);
                entity.setChannelId(i.getId());
                entity.setStatus(1);
                return entity;
            }).collect(Collectors.toList());
            tenantChannelDao.batchInsert(tenantChannelList);
            List<Integer> channel = tenantChannelList.stream().map(i -> i.getChannelId()).collect(Collectors.toList());
            String result = channel.stream().map(String::valueOf).collect(Collectors.joining(","));
            tenantMapper.updateCityAndChannel(null, result, tenantId);
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * Gives the tenant found by head phone one status-1 access row for each city returned by
     * cityDao.getList, replacing its earlier rows. Unlike saveChannel, it does not touch the
     * tenant's own city column. An empty city list leaves the existing rows in place. A null dto,
     * a blank phone or an unknown tenant returns an ERROR result first.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Result saveCity(BusinessDto businessDto) {
        if (Objects.isNull(businessDto)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "saveCity入参信息有误", "saveCity入参信息有误");
        }
        if (StringUtil.isBlank(businessDto.getPhone())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "手机号为空", "手机号为空");
        }
        final Tenant tenant = this.getByHeadPhone(businessDto.getPhone());
        if (Objects.isNull(tenant)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "租户信息有误", "租户信息有误");
        }
        List<City> cityList = cityDao.getList();
        if (CollectionUtils.isNotEmpty(cityList)) {
            Long tenantId = tenant.getId();
            // Removing the tenant's rows first stops the batch insert from adding a second row for
            // a city already present. The transaction ties the delete and the insert together.
            accessCityDao.deleteByTenantId(tenantId);
            List<AccessCity> accessCityList = cityList.stream().map(i -> {
                AccessCity entity = new AccessCity();
                entity.setTenantId(tenantId);
                entity.setCityId(i.getId());
                entity.setStatus(1);
                return entity;
            }).collect(Collectors.toList());
            accessCityDao.batchInsert(accessCityList);
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "新增成功", "新增成功");
    }

    /**
     * Enables the given city ids for a tenant. An id with no access row gets a new status-1 row.
     * Ids that already have a row are collected and set to status 1 in one batch update. Last, the
     * dto's city and sales-channel strings are written to the tenant row. Each id is narrowed to
     * Integer through its string form for the lookup, so an id outside int range throws
     * NumberFormatException. The method carries no transactional annotation of its own.
     */
    public void saveTenantCity(BusinessDto businessDto, List<Long> enabledCityIds, Long tenantId) {
        final Tenant tenant = tenantDao.getById(tenantId);
        // The same AccessCity object is refilled and passed to insert for each city that has no
        // row.
        AccessCity accessCity = new AccessCity();
        List<Long> cityIds = new ArrayList<>();
        enabledCityIds.forEach(i -> {
            AccessCity accessCityByTenantAndCityId = accessCityDao.getAccessCityByTenantAndCityId(tenant.getId(), Integer.valueOf(String.valueOf(i)));
            if (Objects.isNull(accessCityByTenantAndCityId)) {
                accessCity.setCityId(i);
                accessCity.setTenantId(tenant.getId());
                accessCity.setStatus(1);
                accessCityDao.insert(accessCity);
            } else {
                // Cities that already have a row are only gathered here. Their status is reset in
                // one batch update below, not one at a time.
                cityIds.add(accessCityByTenantAndCityId.getCityId());
            }
        });
        List<AccessCityDto> accessCityDtos = new ArrayList<>();
        // The batch update runs only when at least one existing row was found.
        if (CollectionUtils.isNotEmpty(cityIds)) {
            cityIds.forEach(i -> {
                AccessCityDto accessCityVo = new AccessCityDto();
                accessCityVo.setCityId(i);
                accessCityVo.setStatus(1);
                accessCityVo.setTenantId(tenant.getId());
                accessCityDtos.add(accessCityVo);
            });
            accessCityDao.updateTenantCityStatus(accessCityDtos);
        }
        // The tenant row's city and channel strings come from the dto, not from enabledCityIds, so
        // the caller must keep the two consistent.
        tenantMapper.updateCityAndChannel(businessDto.getCity(), businessDto.getSalesChannel(), tenant.getId());
    }

    /**
     * Channel version of saveTenantCity. It inserts a status-1 TenantChannel for each enabled id
     * with no existing link, resets existing links to status 1 in one batch, then writes the dto's
     * city and channel strings to the tenant. Ids arrive as Long and are turned into int through
     * their string form, so a value beyond int range throws NumberFormatException.
     */
    public void saveTenantChannel(BusinessDto businessDto, List<Long> enabledChannelIds, Long tenantId) {
        final Tenant tenant = tenantDao.getById(tenantId);
        TenantChannel newTenantChannel = new TenantChannel();
        List<Long> channelIds = new ArrayList<>();
        enabledChannelIds.forEach(i -> {
            // The lookup takes the tenant id first and the channel id second.
            TenantChannel tenantChannel = tenantChannelDao.getByChannelIdAndTenantTenantId(tenant.getId(), Integer.valueOf(String.valueOf(i)));
            if (Objects.isNull(tenantChannel)) {
                newTenantChannel.setChannelId(Integer.parseInt(String.valueOf(i)));
                newTenantChannel.setTenantId(tenant.getId());
                newTenantChannel.setStatus(1);
                tenantChannelDao.insert(newTenantChannel);
            } else {
                channelIds.add(Long.parseLong(String.valueOf(tenantChannel.getChannelId())));
            }
        });
        List<MerchantChannelDto> merchantChannelDtos = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(channelIds)) {
            channelIds.forEach(i -> {
                MerchantChannelDto merchantChannelDto = new MerchantChannelDto();
                merchantChannelDto.setChannelId(Integer.parseInt(String.valueOf(i)));
                merchantChannelDto.setStatus(1);
                merchantChannelDto.setTenantId(tenant.getId());
                merchantChannelDtos.add(merchantChannelDto);
            });
            tenantChannelDao.updateTenantChannelStatus(merchantChannelDtos);
        }
        tenantMapper.updateCityAndChannel(businessDto.getCity(), businessDto.getSalesChannel(), tenant.getId());
    }

    /**
     * Builds the tenant detail view and wraps it in a Result. Any exception, including a missing
     * tenant or a non-numeric entry in a comma list, returns a plain ERROR result with no data.
     * The tenant's comma-separated city, category and channel ids are turned into names joined
     * with commas. Per-city and per-channel status lists are attached both as objects and as Gson
     * JSON. When no city names come out, names are taken from the access-city rows, and the
     * tenant's city column is rewritten from them.
     */
    public Result getInfo(Long tenantId) {
        try {
            Tenant tenant = tenantMapper.selectByPrimaryKey(tenantId);
            List cityIds = new ArrayList();
            List channelIds = new ArrayList();
            List city = new ArrayList();
            List category = new ArrayList();
            List channel = new ArrayList();
            // City ids are kept as strings for the status query and parsed to Integer for a single
            // batch name lookup. For example, "2,5" gives cityIds ["2","5"], and the names for 2
            // and 5 come from one query.
            if (tenant.getCity() != null && !tenant.getCity().equals("")) {
                String[] citys = tenant.getCity().split(",");
                List<Integer> citysInt = Lists.newArrayList();
                for (String s : citys) {
                    cityIds.add(s);
                    citysInt.add(Integer.valueOf(s));
                }
                List<City> cityByCityIdList = cityDao.getCityByCityIdList(citysInt);
                for(City city1 : cityByCityIdList){
                    city.add(city1.getName());
                }
            }
            // Each category id is looked up on its own. An id with no director row makes getName
            // throw, and the catch turns that into the ERROR result.
            if (tenant.getBusinessCategory() != null && !tenant.getBusinessCategory().equals("")) {
                String[] categorys = tenant.getBusinessCategory().split(",");
                for (String s : categorys) {
                    String name = tenantDirectorMapper.selectByPrimaryKey(Integer.valueOf(s)).getName();
                    category.add(name);
                }
            }
            // Channel ids that match no channel are skipped. Only ids that resolve are added to
            // channelIds, so the status query below covers found channels only.
            if (tenant.getChannel() != null && !tenant.getChannel().equals("")) {
                String[] channels = tenant.getChannel().split(",");
                for (String s : channels) {
                    Channel c = channelDao.getById(Integer.valueOf(s));
                    if(Objects.nonNull(c)){
                        String name = c.getName();
                        channel.add(name);
                        channelIds.add(s);
                    }
                }
            }
            String cityName = city.stream().map(String::valueOf).collect(Collectors.joining(",")).toString();
            // Fallback when the tenant row yields no city names. The access-city rows supply both
            // the names shown and a comma-joined id string saved to the tenant, so later reads use
            // the first path. cityIds is not refilled here, so when the city column was empty the
            // city status list below stays unset on this call.
            if (StringUtil.isBlank(cityName)) {
                List<City> accessCityList = accessCityDao.getAccessCityList(tenantId);
                if (CollectionUtils.isNotEmpty(accessCityList)) {
                    cityName = accessCityList.stream().map(City::getName).collect(Collectors.joining(","));
                    String cityId = accessCityList.stream().map(City::getId).collect(Collectors.toList()).stream().map(String::valueOf).collect(Collectors.joining(","));
                    tenant.setCity(cityId);
                    tenantMapper.updateByPrimaryKeySelective(tenant);
                }
            }
            String categoryName = category.stream().map(String::valueOf).collect(Collectors.joining(",")).toString();
            String channelName = channel.stream().map(String::valueOf).collect(Collectors.joining(",")).toString();
            TenantInfoVo tenantInfoVo = new TenantInfoVo();
            // The tenant type display text comes from TenantTypeEnum, and an unknown value shows
            // as an empty string.
            tenantInfoVo.setTenantType(TenantTypeEnum.getDisplayByValue(Integer.valueOf(tenant.getType())) == null ? "" : TenantTypeEnum.getDisplayByValue(Integer.valueOf(tenant.getType())));
            tenantInfoVo.setHeadName(tenant.getHeadName());
            tenantInfoVo.setPhone(tenant.getHeadPhone() == null ? "" : tenant.getHeadPhone());
            tenantInfoVo.setTenantId(String.valueOf(tenant.getId()));
            tenantInfoVo.setTenantName(tenant.getName());
            tenantInfoVo.setEnterpriseName(tenant.getEnterpriseName() == null ? "" : tenant.getEnterpriseName());
            tenantInfoVo.setCategory(categoryName);
            tenantInfoVo.setCity(cityName);
            // The POI count is shown with "家" appended, so a count of 12 becomes "12家".
            tenantInfoVo.setPoiNum(poiMapper.getPoiCount(tenant.getId()) + "家");
            tenantInfoVo.setLogo(tenant.getLogo());
            tenantInfoVo.setChannel(channelName);
            tenantInfoVo.setIsChain(tenant.getIsChain());
            tenantInfoVo.setQualification(tenant.getQualification());
            tenantInfoVo.setLinkAlipay(tenant.getLinkAlipay());
            tenantInfoVo.setIsOpenWechatXcx(tenant.getIsOpenWechatXcx());
            tenantInfoVo.setIsOpenH5Ec(tenant.getIsOpenH5Ec());
            tenantInfoVo.setInviteCode(tenant.getInviteCode());
            Gson gson = new Gson();
            // Status rows are fetched only for the city ids taken from the tenant column. Each row
            // then gets its city code, its city name, and a code built from the first two
            // characters of the city code plus "0000". For example, "330100" gives "330000".
            if (!CollectionUtils.isEmpty(cityIds)) {
                List<TenantCityVo> tenantICityVos = accessCityDao.getTenantCityStstus(tenantId, cityIds);
                if(!CollectionUtils.isEmpty(tenantICityVos)){
                    List<Integer> cityIdList = tenantICityVos.stream().map(tenantCityVo -> tenantCityVo.getCityId().intValue()).collect(Collectors.toList());
                    List<City> cityList = cityDao.getCityByCityIdList(cityIdList);
                    // All cities for the status rows come from one batch query, keyed by id.
                    // Collectors.toMap throws IllegalStateException if two cities share an id.
                    Map<Long, City> cityMap = cityList.stream().collect(Collectors.toMap(o -> o.getId(), o -> o));
                    for(TenantCityVo tenantICityVo: tenantICityVos){
                        City c = cityMap.get(tenantICityVo.getCityId());
                        tenantICityVo.setCityCode(c.getCityCode());
                        tenantICityVo.setProCode(c.getCityCode().substring(0,2)+"0000");
                        tenantICityVo.setCityName(c.getName());
                    }
                }
                // The same list is stored twice, as Gson JSON text and as objects, and an empty
                // list serializes to "[]".
                tenantInfoVo.setTenantICityVos(gson.toJson(tenantICityVos));
                tenantInfoVo.setTenantICityVoList(tenantICityVos);
            }
            // Channel statuses are queried with only the channel ids that resolved above.
            if (!CollectionUtils.isEmpty(channelIds)) {
                List<TenantIChannelVo> tenantIChannelVos = tenantChannelDao.getTenantChannelStstus(tenantId, channelIds);
                tenantInfoVo.setTenantIChannelVos(gson.toJson(tenantIChannelVos));
                tenantInfoVo.setTenantIChannelVoList(tenantIChannelVos);
            }
            return new Result(ReturnCodeEnum.SUCCEED, tenantInfoVo);
        } catch (Exception e) {
            return new Result(ReturnCodeEnum.ERROR);
        }
    }

    /**
     * Returns the view itself rather than a Result. It uses the same parsing and city fallback as
     * getInfo, but looks each city up by id one at a time, does not skip unknown channels, and
     * catches no exception, so failures reach the caller. It fills fewer fields: no isChain,
     * isOpenWechatXcx, isOpenH5Ec, inviteCode or object lists. The finished view is logged as
     * JSON.
     */
    public TenantInfoVo getTenantInfo(Long tenantId) {
        Tenant tenant = tenantMapper.selectByPrimaryKey(tenantId);
        List cityIds = new ArrayList();
        List channelIds = new ArrayList();
        List city = new ArrayList();
        List category = new ArrayList();
        List channel = new ArrayList();
        if (tenant.getCity() != null && !tenant.getCity().equals("")) {
            String[] citys = tenant.getCity().split(",");
            // Unlike getInfo, a city id with no row is not just left out here, because getName is
            // called on each lookup result.
            for (String s : citys) {
                String name = cityDao.getById(Long.valueOf(s)).getName();
                city.add(name);
                cityIds.add(s);
            }
        }
        if (tenant.getBusinessCategory() != null && !tenant.getBusinessCategory().equals("")) {
            String[] categorys = tenant.getBusinessCategory().split(",");
            for (String s : categorys) {
                String name = tenantDirectorMapper.selectByPrimaryKey(Integer.valueOf(s)).getName();
                category.add(name);
            }
        }
        if (tenant.getChannel() != null && !tenant.getChannel().equals("")) {
            String[] channels = tenant.getChannel().split(",");
            for (String s : channels) {
                String name = channelDao.getById(Integer.valueOf(s)).getName();
                channel.add(name);
                channelIds.add(s);
            }
        }
        String cityName = city.stream().map(String::valueOf).collect(Collectors.joining(",")).toString();
        if (StringUtil.isBlank(cityName)) {
            List<City> accessCityList = accessCityDao.getAccessCityList(tenantId);
            if (CollectionUtils.isNotEmpty(accessCityList)) {
                cityName = accessCityList.stream().map(City::getName).collect(Collectors.joining(","));
                String cityId = accessCityList.stream().map(City::getId).collect(Collectors.toList()).stream().map(String::valueOf).collect(Collectors.joining(","));
                tenant.setCity(cityId);
                tenantMapper.updateByPrimaryKeySelective(tenant);
            }
        }
        String categoryName = category.stream().map(String::valueOf).collect(Collectors.joining(",")).toString();
        String channelName = channel.stream().map(String::valueOf).collect(Collectors.joining(",")).toString();
        TenantInfoVo tenantInfoVo = new TenantInfoVo();
        tenantInfoVo.setTenantType(TenantTypeEnum.getDisplayByValue(Integer.valueOf(tenant.getType())) == null ? "" : TenantTypeEnum.getDisplayByValue(Integer.valueOf(tenant.getType())));
        tenantInfoVo.setHeadName(tenant.getHeadName());
        tenantInfoVo.setPhone(tenant.getHeadPhone() == null ? "" : tenant.getHeadPhone());
        tenantInfoVo.setTenantId(String.valueOf(tenant.getId()));
        tenantInfoVo.setTenantName(tenant.getName());
        tenantInfoVo.setEnterpriseName(tenant.getEnterpriseName() == null ? "" : tenant.getEnterpriseName());
        tenantInfoVo.setCategory(categoryName);
        tenantInfoVo.setCity(cityName);
        tenantInfoVo.setPoiNum(poiMapper.getPoiCount(tenant.getId()) + "家");
        tenantInfoVo.setLogo(tenant.getLogo());
        tenantInfoVo.setChannel(channelName);
        tenantInfoVo.setQualification(tenant.getQualification());
        tenantInfoVo.setLinkAlipay(tenant.getLinkAlipay());
        Gson gson = new Gson();
        if (!CollectionUtils.isEmpty(cityIds)) {
            List<TenantCityVo> tenantICityVos = accessCityDao.getTenantCityStstus(tenantId, cityIds);
            if(!CollectionUtils.isEmpty(tenantICityVos)){
                // Each status row costs one more city query here, where getInfo uses a single
                // batch query.
                for(TenantCityVo tenantICityVo: tenantICityVos){
                    City c = cityDao.getById(tenantICityVo.getCityId());
                    tenantICityVo.setCityCode(c.getCityCode());
                    tenantICityVo.setProCode(c.getCityCode().substring(0,2)+"0000");
                    tenantICityVo.setCityName(c.getName());
                }
            }
            tenantInfoVo.setTenantICityVos(gson.toJson(tenantICityVos));
        }
        if (!CollectionUtils.isEmpty(channelIds)) {
            List<TenantIChannelVo> tenantIChannelVos = tenantChannelDao.getTenantChannelStstus(tenantId, channelIds);
            tenantInfoVo.setTenantIChannelVos(gson.toJson(tenantIChannelVos));
        }
        log.info("租户信息：{}" , gson.toJson(tenantInfoVo));
        return tenantInfoVo;
    }

    /**
     * Checks whether a tenant name is free. It returns SUCCEED with true when no tenant has the
     * name, ERROR with false when one does, and BUSINESS_ERROR if the lookup throws.
     */
    public Result thanBrand(String name) {
        try {
            Tenant tenant = tenantMapper.selectByName(name);
            if (tenant == null) {
                return new Result(ReturnCodeEnum.SUCCEED.getValue(), "企业名称可创建", true);
            }
            return new Result(ReturnCodeEnum.ERROR.getValue(), "企业名称已存在", false);
        } catch (Exception e) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR);
        }
    }

    /**
     * Returns the tenant with that name as the mapper gives it, without wrapping it in a Result.
     */
    public Tenant thanBrandName(String name) {
        return tenantMapper.selectByName(name);
    }

    /**
     * Accepts only an 11-character string made of the digit 1, then a digit from 3 to 9, then nine
     * more digits, and then checks that no tenant already uses it. A format failure returns ERROR
     * with the format message, a taken number returns ERROR, and a free number returns SUCCEED,
     * each with an empty data string. A null phone throws on length() and returns BUSINESS_ERROR.
     */
    public Result thanPhone(String phone) {
        try {
            // For example, "13912345678" matches, "12912345678" fails on its second digit, and
            // "1391234567" fails the length check.
            String regex = "^(1[3-9]\\d{9}$)";
            if (phone.length() == 11) {
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(phone);
                if (m.matches()) {
                    Tenant tenant = tenantMapper.selectByPhone(phone);
                    if (tenant == null) {
                        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "手机号可创建", "");
                    }
                    return new Result(ReturnCodeEnum.ERROR.getValue(), "手机号已注册，请勿重复注册", "");
                }
            }
            return new Result(ReturnCodeEnum.ERROR.getValue(), "手机号格式不正确", "");
        } catch (Exception e) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR);
        }
    }

    /**
     * Returns the mapper's POI distribution for the tenant, or null if the query throws, so
     * callers must handle null as well as an empty list.
     */
    public List<DistributionVo> getPoiDistribution(Long tenantId) {
        try {
            return poiMapper.getPoiDistribution(tenantId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the shop mapper's distribution for the tenant, or null on any exception.
     */
    public List<DistributionVo> getChannelDistribution(Long tenantId) {
        try {
            return shopMapper.getShopDistribution(tenantId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fetches the tenant's distribution and, in place, replaces each entry's name with
     * LogisticsEnum's display text for that name. Any exception prints its stack trace and returns
     * null.
     */
    public List<DistributionVo> getLogisticsDistribution(Long tenantId) {
        try {
            List<DistributionVo> distribution = poiLogisticsChannelMapper.getChannelDistribution(tenantId);
            for (DistributionVo distributionVo : distribution) {
                distributionVo.setName(LogisticsEnum.getDisplayByValue(distributionVo.getName()));
            }
            return distribution;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the tenant's logistics merchant and channel rows in one transaction. Existing
     * records are read first. If a tenant record exists, the tenant's station ids and the new
     * merchant id are posted to changeUrl, the POI rows get the new merchant id, and the old
     * tenant record's status is updated. Old channel rows get a status update too. Then fresh
     * status-1 channel rows and a fresh tenant record are inserted, each with its own view id and
     * a shared timestamp.
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveLogisticsTenant(LogisticsDto logisticsDto) {

        //根据租户id查询物流商户信息
        Long tenantId = logisticsDto.getTenantId();
        Long merchantId = logisticsDto.getMerchantId();
        BaseLogisticsTenant baseLogisticsTenantRecord = baseLogisticsTenantMapper.selectOneByTenantId(tenantId);
        // Read with a null status argument, unlike getLogisticsChannel, which passes the caller's
        // status. The result only decides whether old channel rows need a status update.
        List<BaseLogisticsChannel> channelListRecord = baseLogisticsChannelMapper.selectListByTenantId(tenantId, null);
        //更新之前的物流信息状态
        if (baseLogisticsTenantRecord != null) {
            //调用中台接口：修改店铺对应的merchantId
            List<String> stationCommonIds = poiMapper.selectStationCommonIdByTenantId(tenantId);
            // The remote call is made only when the tenant has stations. Once a tenant record
            // exists, the POI and tenant updates below run either way.
            if(!CollectionUtils.isEmpty(stationCommonIds)){
                ShopChangeMerchantReqDTO param = new ShopChangeMerchantReqDTO();
                // Station ids arrive as strings and are parsed to Long. A non-numeric one throws
                // before the remote call and rolls back the transaction.
                List<Long> stationIds = stationCommonIds.stream().map(Long::parseLong).collect(Collectors.toList());
                param.setMerchantId(merchantId);
                param.setStationCommonIds(stationIds);
                String jsonParams = JSONObject.toJSONString(param);
                log.info("修改中台店铺merchantId请求:{}",jsonParams);
                // The HTTP POST is not part of the database transaction, so a rollback after this
                // point does not undo the remote change. The response is only logged.
                JSONObject jsonObject = HttpsClientUtil.doPostForJson(changeUrl,jsonParams);
                log.info("修改中台店铺merchantId返回:{}",jsonObject.toJSONString());
            }
            // The new merchant id is stored on the tenant's POI rows as a string.
            poiMapper.updateMerchantIdByTenantId(tenantId, merchantId.toString());
            baseLogisticsTenantMapper.updateStatusByTenantId(tenantId);
        }

        if (CollectionUtils.isNotEmpty(channelListRecord)) {
            baseLogisticsChannelMapper.updateStatusByTenantId(tenantId);
        }

        // One Date instance is shared by the new tenant record and every new channel row, so their
        // create and update times are identical.
        Date date = new Date();
        BaseLogisticsTenant baseLogisticsTenant = new BaseLogisticsTenant();
        baseLogisticsTenant.setViewId(UniqueKeyGenerator.generateViewId());
        baseLogisticsTenant.setCreateTime(date);
        baseLogisticsTenant.setUpdateTime(date);
        baseLogisticsTenant.setStatus(1);
        baseLogisticsTenant.setTenantId(tenantId);
        baseLogisticsTenant.setTenantName(logisticsDto.getTenantName());
        baseLogisticsTenant.setMerchantId(merchantId);
        baseLogisticsTenant.setMerchantName(logisticsDto.getMerchantName());

        List<BaseLogisticsChannel> channelList = new ArrayList<>();
        // One channel row is built per dto entry, copying type, channel, status, name and icon.
        // The dto's status goes into logisticsStatus, while the row's own status is always 1.
        for (TenantLogisticsChannelDto tenantLogisticsChannelDto : logisticsDto.getLogisticsChannelDtoLIst()) {
            BaseLogisticsChannel baseLogisticsChannel = new BaseLogisticsChannel();
            baseLogisticsChannel.setViewId(UniqueKeyGenerator.generateViewId());
            baseLogisticsChannel.setCreateTime(date);
            baseLogisticsChannel.setUpdateTime(date);
            baseLogisticsChannel.setStatus(1);
            baseLogisticsChannel.setTenantId(tenantId);
            baseLogisticsChannel.setMerchantId(merchantId);
            baseLogisticsChannel.setLogisticsType(tenantLogisticsChannelDto.getType());
            baseLogisticsChannel.setChannel(tenantLogisticsChannelDto.getChannel());
            baseLogisticsChannel.setLogisticsStatus(tenantLogisticsChannelDto.getStatus());
            baseLogisticsChannel.setChannelName(tenantLogisticsChannelDto.getName());
            baseLogisticsChannel.setIconUrl(tenantLogisticsChannelDto.getIconUrl());
            channelList.add(baseLogisticsChannel);
        }
        // Channels are inserted before the tenant record. Both inserts are in the transaction, so
        // an exception in either rolls back both.
        baseLogisticsChannelMapper.insertList(channelList);
        baseLogisticsTenantMapper.insert(baseLogisticsTenant);
    }

    /**
     * Reads the tenant's logistics setup back into a LogisticsDto, undoing the row building in
     * saveLogisticsTenant. logisticsStatus is passed to the channel query. Merchant fields are set
     * only when a tenant record exists, and the channel list is set only when at least one channel
     * row comes back.
     */
    public LogisticsDto getLogisticsChannel(Long tenantId, String logisticsStatus) {
        LogisticsDto logisticsDto = new LogisticsDto();
        BaseLogisticsTenant baseLogisticsTenantRecord = baseLogisticsTenantMapper.selectOneByTenantId(tenantId);
        List<BaseLogisticsChannel> channelListRecord = baseLogisticsChannelMapper.selectListByTenantId(tenantId, logisticsStatus);
        if (baseLogisticsTenantRecord != null) {
            logisticsDto.setMerchantId(baseLogisticsTenantRecord.getMerchantId());
            logisticsDto.setMerchantName(baseLogisticsTenantRecord.getMerchantName());
        }
        if (CollectionUtils.isNotEmpty(channelListRecord)) {
            List<TenantLogisticsChannelDto> list = new ArrayList<>();
            channelListRecord.stream().forEach(e -> {
                TenantLogisticsChannelDto dto = new TenantLogisticsChannelDto();
                dto.setChannel(e.getChannel());
                dto.setStatus(e.getLogisticsStatus());
                dto.setType(e.getLogisticsType());
                dto.setName(e.getChannelName());
                dto.setIconUrl(e.getIconUrl());
                list.add(dto);
            });
            logisticsDto.setLogisticsChannelDtoLIst(list);
        }
        return logisticsDto;
    }

    /**
     * Updates the profile fields of the tenant with the given id, including name, logo, the two
     * open flags and the goods share template URL. Unlike updateTenantInfo, it leaves the head
     * phone unchanged. When no tenant matches, it returns ERROR with a message.
     */
    public Result editTenant(BusinessDto businessDto) {
        Tenant tenant = tenantDao.getById(businessDto.getTenantId());
        if (null != tenant) {
            tenant.setName(businessDto.getTenantName());
            tenant.setHeadName(businessDto.getTenantHead());
            tenant.setEnterpriseName(businessDto.getEnterpriseName());
            tenant.setLogo(businessDto.getLogo());
            tenant.setQualification(businessDto.getQualification());
            tenant.setLinkAlipay(businessDto.getLinkAlipay());
            tenant.setIsOpenWechatXcx(businessDto.getIsOpenWechatXcx());
            tenant.setIsOpenH5Ec(businessDto.getIsOpenH5Ec());
            tenant.setGoodsShareTemplateUrl(businessDto.getGoodsShareTemplateUrl());
            tenantMapper.updateByPrimaryKeySelective(tenant);
            log.info("商户基本信息修改成功：{}", tenant);
            return new Result(ReturnCodeEnum.SUCCEED);
        }
        return new Result(ReturnCodeEnum.ERROR.getValue(), "商户不在存在");
    }

    /**
     * Inserts a new logistics tenant record and its channel rows, built the same way as in
     * saveLogisticsTenant. It does not read or update earlier rows, touch POI rows or call the
     * remote endpoint. Calling it for a tenant that already has records adds another status-1 set
     * beside them.
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveOmsLogisticsTenant(LogisticsDto logisticsDto) {
        Long tenantId = logisticsDto.getTenantId();
        Long merchantId = logisticsDto.getMerchantId();

        Date date = new Date();
        BaseLogisticsTenant baseLogisticsTenant = new BaseLogisticsTenant();
        baseLogisticsTenant.setViewId(UniqueKeyGenerator.generateViewId());
        baseLogisticsTenant.setCreateTime(date);
        baseLogisticsTenant.setUpdateTime(date);
        baseLogisticsTenant.setStatus(1);
        baseLogisticsTenant.setTenantId(tenantId);
        baseLogisticsTenant.setTenantName(logisticsDto.getTenantName());
        baseLogisticsTenant.setMerchantId(merchantId);
        baseLogisticsTenant.setMerchantName(logisticsDto.getMerchantName());

        List<BaseLogisticsChannel> channelList = new ArrayList<>();
        for (TenantLogisticsChannelDto tenantLogisticsChannelDto : logisticsDto.getLogisticsChannelDtoLIst()) {
            BaseLogisticsChannel baseLogisticsChannel = new BaseLogisticsChannel();
            baseLogisticsChannel.setViewId(UniqueKeyGenerator.generateViewId());
            baseLogisticsChannel.setCreateTime(date);
            baseLogisticsChannel.setUpdateTime(date);
            baseLogisticsChannel.setStatus(1);
            baseLogisticsChannel.setTenantId(tenantId);
            baseLogisticsChannel.setMerchantId(merchantId);
            baseLogisticsChannel.setLogisticsType(tenantLogisticsChannelDto.getType());
            baseLogisticsChannel.setChannel(tenantLogisticsChannelDto.getChannel());
            baseLogisticsChannel.setLogisticsStatus(tenantLogisticsChannelDto.getStatus());
            baseLogisticsChannel.setChannelName(tenantLogisticsChannelDto.getName());
            baseLogisticsChannel.setIconUrl(tenantLogisticsChannelDto.getIconUrl());
            channelList.add(baseLogisticsChannel);
        }
        baseLogisticsChannelMapper.insertList(channelList);
        baseLogisticsTenantMapper.insert(baseLogisticsTenant);
    }

    /**
     * Returns one page of tenants, filtered by an id list and search text, each mapped to a
     * TenantKpiVo. A null page index defaults to 1 and a null page size to 20. An empty result
     * returns a PageResult with total 0. Otherwise the page number, size, total and page count
     * come from PageInfo.
     */
    public PageResult<List<TenantKpiVo>> getTenantList(Integer pageIndex, Integer pageSize, List<Long> tenantIds, String searchText) {
        if(Objects.isNull(pageIndex)){
            pageIndex = 1;
        }
        if(Objects.isNull(pageSize)){
            pageSize = 20;
        }
        List<TenantKpiVo> tenantKpiVoList = Lists.newArrayList();
        // PageHelper.startPage applies to the next MyBatis query on this thread, so the tenant
        // query must follow it directly. Any query placed in between would be paged instead.
        PageHelper.startPage(pageIndex, pageSize);
        List<Tenant> tenantList = tenantMapper.getTenantByIdsList(tenantIds, searchText);
        if(CollectionUtils.isEmpty(tenantList)){
            return new PageResult(tenantKpiVoList, 0L);
        }
        // PageInfo has to wrap the list returned by the paged query to read its total and page
        // count.
        PageInfo<Tenant> pageInfo = new PageInfo<>(tenantList);
        tenantKpiVoList = this.getTenantKpiVo(pageInfo.getList());
        return new PageResult(tenantKpiVoList,pageInfo.getPageNum(), pageInfo.getPageSize(), pageInfo.getTotal(), pageInfo.getPages());
    }

    /**
     * Builds one TenantKpiVo per tenant by copying bean properties, then filling in the name, the
     * formatted create time as register time, and the names of its business categories. All
     * directors are loaded once into a map by id, so category lookups need no further queries. A
     * category id with no director is skipped: "2,9" with only director 2 present gives one name.
     */
    private List<TenantKpiVo> getTenantKpiVo(List<Tenant> tenantList) {
        List<TenantKpiVo> tenantKpiVoList = Lists.newArrayList();
        Map<Long, TenantDirector> tenantDirectorMap = new HashMap<>();
        List<TenantDirector> tenantDirectors = this.tenantDirectorMapper.selectAll();
        if(CollectionUtils.isNotEmpty(tenantDirectors)){
            tenantDirectorMap = tenantDirectors.stream().collect(Collectors.toMap(o -> o.getId(), o -> o));
        }
        for (Tenant i : tenantList) {
            TenantKpiVo vo = new TenantKpiVo();
            BeanUtils.copyProperties(i, vo);
            List<String> tenantDirectorNameList = Lists.newArrayList();
            String businessCategory = i.getBusinessCategory();
            if(StringUtil.isNotBlank(businessCategory)){
                String[] categorys = businessCategory.split(",");
                if(Objects.nonNull(categorys) && categorys.length > 0){
                    for (String category : categorys) {
                        // Category ids are parsed with Long.parseLong, so a non-numeric or empty
                        // entry, as in "2,,3", throws NumberFormatException.
                        TenantDirector tenantDirector = tenantDirectorMap.get(Long.parseLong(category));
                        if(Objects.nonNull(tenantDirector)){
                            tenantDirectorNameList.add(tenantDirector.getName());
                        }
                    }
                }
            }
            String s = DateTimeUtil.formatTime(i.getCreateTime());
            vo.setTenantName(i.getName());
            vo.setRegisterDateTime(s);
            vo.setTenantDirectorName(tenantDirectorNameList);
            tenantKpiVoList.add(vo);
        }
        return tenantKpiVoList;
    }

    /**
     * Passes both date bounds to the mapper as strings. The overload below passes null for both.
     */
    public List<Tenant> getTenantByInviteCodesList(List<String> inviteCodes, String startDateTime, String endDateTime) {
        return tenantMapper.getTenantByInviteCodesList(inviteCodes, startDateTime, endDateTime);
    }

    /**
     * The same query with both date bounds null.
     */
    public List<Tenant> getTenantByInviteCodesList(List<String> inviteCodes) {
        return tenantMapper.getTenantByInviteCodesList(inviteCodes,null,null);
    }

    /**
     * Single-code version. Its overload below passes null for both date bounds.
     */
    public List<Tenant> getTenantByInviteCodeList(String inviteCode, String startDateTime, String endDateTime) {
        return tenantMapper.getTenantByInviteCodeList(inviteCode, startDateTime, endDateTime);
    }

    public List<Tenant> getTenantByInviteCodeList(String inviteCode) {
        return tenantMapper.getTenantByInviteCodeList(inviteCode, null, null);
    }

}
