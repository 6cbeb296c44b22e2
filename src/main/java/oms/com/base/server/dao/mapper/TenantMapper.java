/*
 * MyBatis mapper for tenant rows. Besides primary-key CRUD, it updates single settings such as
 * city and channel, the share template, the mini-program and H5 switches, and pricing. It also
 * looks tenants up by name, phone, id lists, and invite codes within a time range. The @Param
 * names are the names the mapped SQL refers to.
 */
package oms.com.base.server.dao.mapper;

import java.math.BigDecimal;
import java.util.List;

import oms.com.base.server.common.model.Tenant;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantMapper {
    int deleteByPrimaryKey(Long id);

    int insert(Tenant tenant);

    int insertSelective(Tenant tenant);

    Tenant selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(Tenant tenant);

    int updateCityAndChannel(@Param("city") String city, @Param("channel") String channel, @Param("id") Long id);

    int updateByPrimaryKey(Tenant tenant);

    /**
     * 更新商品分享模板
     *
     * @param tenantId
     * @param goodsShareTemplateUrl
     * @return
     */
    int updateGoodsShareTemplateUrl(@Param("tenantId") Long tenantId, @Param("goodsShareTemplateUrl") String goodsShareTemplateUrl);

    /**
     * 更新微信小程序和h5开关
     *
     * @param tenantId
     * @param isOpenWechatXcx
     * @param isOpenH5Ec
     * @return int
     */
    int updateWechatOrH5(@Param("tenantId") Long tenantId, @Param("isOpenWechatXcx") String isOpenWechatXcx, @Param("isOpenH5Ec") String isOpenH5Ec);

    /**
     * Sets the unit price, platform price type and platform price of one tenant in one statement
     * and returns the affected row count.
     */
    int updateTenantByUnitPrice(@Param("id") Long id, @Param("unitPrice") BigDecimal unitPrice, @Param("platformPriceType") String platformPriceType, @Param("platformPrice") BigDecimal platformPrice);

    /**
     * The lone unnamed argument is bound to whatever name the SQL uses. With a single Tenant
     * result, MyBatis throws TooManyResultsException if the query yields more than one row, and
     * returns null if it yields none.
     */
    Tenant selectByName(String name);

    /**
     * 根据租户手机号获取租户
     *
     * @param phone
     * @return oms.com.base.server.common.model.Tenant
     */
    Tenant selectByPhone(String phone);

    List<Tenant> getTenantByIdsList(@Param("ids") List<Long> ids, @Param("searchText") String searchText);

    /**
     * The start and end times are passed as strings, so how they are compared is decided by the
     * SQL, not by this interface.
     */
    List<Tenant> getTenantByInviteCodesList(@Param("inviteCodes") List<String> inviteCodes, @Param("startDateTime") String startDateTime, @Param("endDateTime") String endDateTime);

    List<Tenant> getTenantByInviteCodeList(@Param("inviteCode") String inviteCode, @Param("startDateTime") String startDateTime, @Param("endDateTime") String endDateTime);

    List<Tenant> getAll();
    /**
     * 查询今日注册租户数
     * @param today
     * @return
     */
    Integer registerTotal(@Param("today") String today);

    /**
     * Unlike the Long ids used elsewhere in this mapper, the ids here are Integer.
     */
    List<Tenant> getTenantByIdList(@Param("ids") List<Integer> ids);
}
