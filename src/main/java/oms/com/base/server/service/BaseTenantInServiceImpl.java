/*
 * Handles tenant registration plus a few tenant reads and updates. saveAndBind checks its input,
 * saves the tenant through the super-admin service, then binds sales channels and then cities with
 * the same DTO; validation and save failures come back as error Results, while a failed binding
 * throws. The other methods wrap single mapper calls, some first checking arguments and tenant
 * existence and answering with an error Result.
 */
package oms.com.base.server.service;

import oms.com.base.server.common.constants.Result;
import com.igoodsale.framework.enums.ExceptionsEmum;
import oms.com.base.server.common.enums.ReturnCodeEnum;
import com.igoodsale.framework.utils.Exceptions;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import oms.com.base.server.common.dto.BusinessDto;
import oms.com.base.server.common.model.Tenant;
import oms.com.base.server.common.service.BaseSuperAdminService;
import oms.com.base.server.common.service.BaseTenantInService;
import oms.com.base.server.common.utils.StringUtil;
import oms.com.base.server.dao.mapper.TenantMapper;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 商户注册相关服务
 */
@Service
@DubboService
public class BaseTenantInServiceImpl implements BaseTenantInService {
    private static final Logger log = LoggerFactory.getLogger(BaseTenantInServiceImpl.class);
    @Autowired
    private BaseSuperAdminService baseSuperAdminService;
    @Autowired
    private TenantMapper tenantMapper;

    /**
     * 提交注册后，新增用户信息提交后创建用户
     *
     * @param businessDto
     * @param platform
     * @return
     * @throws Exceptions
     */
    @Transactional
    public Result saveAndBind(BusinessDto businessDto, String platform) throws Exceptions {
        // Validation failures return an error Result carrying the reason text as data instead of
        // throwing.
        if (Objects.isNull(businessDto))
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(), "入参信息有误，请完善信息");
        //校验手机号是否为空
        if (StringUtil.isBlank(businessDto.getPhone()))
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(), "手机为空");
        if (StringUtil.isBlank(platform)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(), "入参信息有误，请完善信息");
        }
        log.info("平台来源：{}", platform);
        // The platform is copied onto the DTO before the save, so the save and both binding calls
        // see it.
        businessDto.setPlatform(platform);
        Result saveResult = baseSuperAdminService.saveTenantInfo(businessDto);
        log.info("===商户基本信息保存结果集：{}", saveResult);
        // A failed save is returned with its own code, message and data, and no binding is
        // attempted.
        if (saveResult.getCode() != ReturnCodeEnum.SUCCEED.getValue().intValue()) {
           return new Result(saveResult.getCode(), saveResult.getMsg(), saveResult.getData());
        }
        // The binding finds the tenant by the head phone it has now: an update stores newPhone.
        String headPhone = ((Tenant) saveResult.getData()).getHeadPhone();
        // A successful save must carry a Tenant as data, or the cast above throws
        // ClassCastException. A blank head phone leaves the submitted phone in place.
        if (StringUtil.isNotBlank(headPhone)) businessDto.setPhone(headPhone);
        Result channelResult = baseSuperAdminService.saveChannel(businessDto);
        log.info("===商户绑定销售渠道：{}", channelResult);
        // Binding failures throw Exceptions instead of returning a Result, and cities are bound
        // only after channels succeed.
        if (channelResult.getCode() != ReturnCodeEnum.SUCCEED.getValue().intValue()) {
            throw new Exceptions(ExceptionsEmum.ERROR,"商户绑定销售渠道失败");
        }
        Result cityResult = baseSuperAdminService.saveCity(businessDto);
        log.info("===商户绑定城市：{}", cityResult);
        if (cityResult.getCode() != ReturnCodeEnum.SUCCEED.getValue().intValue()) {
            throw new Exceptions(ExceptionsEmum.ERROR,"商户绑定城市失败");
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    public int updateGoodsShareTemplateUrl(Long tenantId, String goodsShareTemplateUrl) {
        return tenantMapper.updateGoodsShareTemplateUrl(tenantId, goodsShareTemplateUrl);
    }

    public int updateWechatOrH5(Long tenantId, String isOpenWechatXcx, String isOpenH5Ec) {
        return tenantMapper.updateWechatOrH5(tenantId, isOpenWechatXcx, isOpenH5Ec);
    }

    /**
     * 查询商家或服务商
     * @param tenantId
     * @return
     */
    public Tenant getByTenantId(Long tenantId) {
        return tenantMapper.selectByPrimaryKey(tenantId);
    }

    /**
     * Only tenantId and unitPrice are required; platformPriceType and platformPrice are passed on
     * even when null. The mapper's row count is not checked, and success is returned once the
     * tenant was found.
     */
    public Result updateTenantByUnitPrice(Long tenantId, BigDecimal unitPrice, String platformPriceType, BigDecimal platformPrice) {
        if (Objects.isNull(tenantId) || Objects.isNull(unitPrice)){
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(), "入参信息有误，请完善信息");
        }
        Tenant tenant = tenantMapper.selectByPrimaryKey(tenantId);
        if (Objects.isNull(tenant)){
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(), "商户不存在");
        }
        tenantMapper.updateTenantByUnitPrice(tenantId, unitPrice, platformPriceType, platformPrice);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * On success the full tenant row is returned as the Result's data.
     */
    public Result getTenantByUnitPrice(Long tenantId) {
        if (Objects.isNull(tenantId)){
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(), "入参信息有误，请完善信息");
        }
        Tenant tenant = tenantMapper.selectByPrimaryKey(tenantId);
        if (Objects.isNull(tenant)){
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(), "商户不存在");
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), tenant);
    }

    public List<Tenant> getAll() {
        return tenantMapper.getAll();
    }

    /**
     * A null count from the mapper is reported as 0; today is passed to the mapper unchanged.
     */
    public int registerTotal(String today) {
        Integer total = tenantMapper.registerTotal(today);
        if (Objects.isNull(total)){
            total = NumberUtils.INTEGER_ZERO;
        }
        return total;
    }

    public static void main(String[] args) {
        Integer first = 80;
        Integer second = 80;
        boolean equals = first.equals(second);
        System.out.printf(String.valueOf(equals));
    }
}
