/*
 * MyBatis mapper that reads and writes merchant rows in the tenant table, plus one lookup in
 * tenant_extend, with each SQL statement held in its annotation. Selects that build full Tenant
 * objects reuse the ALL column list. The paged list, the count, the full list and the name search
 * only return rows with status 1. Single-row lookups return null when nothing matches, and MyBatis
 * throws if more than one row matches. Most of the narrower updates each change one column of one
 * tenant by id.
 */
package oms.com.base.server.dao;

import java.util.List;

import oms.com.base.server.common.model.Tenant;
import oms.com.base.server.common.model.TenantExtend;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 * 商家
 */

@Repository
public interface TenantDao {
    /**
     * Column list shared by the full-row selects. multi_unit_mark is not in it, so a Tenant loaded
     * here never carries that value; use getMultiUnitMark to read it.
     */
    String ALL = "id,view_id,name,domain,create_time,update_time,status,logo,receive_account_name,receive_account_number,key_name,logo_white,type,logo_gray,receive_bank_name,factory_type,is_transfer_order,umeng_app_key,unique_code,negative_stock,industry,logo_json,is_chain,qualification,link_alipay,business_category,is_open_wechat_xcx,is_open_h5_ec,goods_share_template_url,unit_price,head_phone,head_name,invite_code,sync_remark_switch,meal_complete_switch,platform_price_type,platform_price,channel_tenant_id";
    
    /**
     * Only the listed columns are written. With the key options, the generated id is copied back
     * into tenant.id, and the int returned is the affected row count.
     */
    @Insert("insert into tenant(view_id,name,domain,status,logo,receive_account_name,receive_account_number,key_name,logo_white,type,receive_bank_name,factory_type) " +
            "values(#{viewId},#{name},#{domain},#{status},#{logo},#{receiveAccountName},#{receiveAccountNumber},#{keyName},#{logoWhite},#{type},#{receiveBankName},#{factoryType})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    int insert(Tenant tenant);
    
    /**
     * Every listed column is overwritten from the Tenant, so fields the caller does not mean to
     * change must be loaded first. Columns such as type or invite_code are not touched.
     */
    @Update("update tenant set view_id =#{viewId},name =#{name},domain =#{domain},status =#{status},logo=#{logo}," +
            "receive_account_name=#{receiveAccountName},receive_account_number=#{receiveAccountNumber}," +
            "key_name=#{keyName},logo_white=#{logoWhite},receive_bank_name=#{receiveBankName},factory_type=#{factoryType} where id =#{id}")
    void update(Tenant tenant);

    @Select("select " + ALL + " from tenant where id = #{id}")
    Tenant getById(@Param("id")Long id);
    
    @Select("select " + ALL + " from tenant where invite_code = #{inviteCode}")
    List<Tenant> getTenantByInviteCodeList(@Param("inviteCode") String inviteCode);
    
    /**
     * One bind parameter per list element, so ["A","B"] renders as invite_code in (?,?).
     */
    @Select("<script>select " + ALL + " from tenant where invite_code in "
            + "<foreach item='item' collection='inviteCodes' open='(' separator=',' close=')'>#{item}</foreach>"
            + "</script>")
    List<Tenant> getTenantByInviteCodesList(@Param("inviteCodes") List<String> inviteCodes);
    
    @Select("select " + ALL + " from tenant where view_id = #{viewId}")
    Tenant getByViewId(@Param("viewId") Long viewId);
    
    /**
     * index is the number of rows skipped and offset is the page size. For example, index 20 and
     * offset 10 give the 21st to 30th active tenants, newest first.
     */
    @Select("select " + ALL + " from tenant where status = 1 order by create_time DESC limit #{index},#{offset} ")
    List<Tenant> getPage(@Param("index") int index, @Param("offset") int offset);

    /**
     * Uses the same status filter as getPage, so it gives the total that paging is measured
     * against.
     */
    @Select("select count(1) from tenant where status = 1")
    Integer getCount();
    
    @Select("select " + ALL + " from tenant where status = 1")
    List<Tenant> getAll();

    @Update("update tenant set status = #{status} where id =#{id}")
    void updateStatus(@Param("status") int status,@Param("id") Long id);

    /**
     * No wildcards are added, so the caller supplies them. For example, "%shop%" matches names
     * containing shop, while "shop" needs an exact match.
     */
    @Select("select " + ALL + " from tenant where name like #{searchName} and status = 1 ")
    List<Tenant> getListBySearchName(String searchName);

    /**
     * Fills only the three selected columns of TenantExtend.
     */
    @Select("select merchant_id,merchant_third_channel_id,tenant_id from tenant_extend where tenant_id = #{tenantId} ")
    TenantExtend getTenantExtendByTenantId(Long tenantId);

    /**
     * The status argument is written into is_transfer_order, not into the status column.
     */
    @Update("update tenant set is_transfer_order = #{status} where id = #{tenantId}")
    void updateShopTransferConfig(@Param("tenantId") Integer tenantId, @Param("status") Integer status);

    @Select("select " + ALL + " from tenant where unique_code = #{uniqueCode}")
    Tenant getByUniqueCode(String uniqueCode);

    @Update("update tenant set negative_stock = #{negativeStock} where id = #{tenantId}")
    void updateNegativeStock(@Param("tenantId") Integer tenantId, @Param("negativeStock") Integer negativeStock);
    @Select("select " + ALL + " from tenant where head_phone = #{phone}")
	Tenant getByHeadPhone(@Param("phone") String phone);

    /**
     * Returns null when no tenant has this id.
     */
    @Select("select multi_unit_mark from tenant where id = #{tenantId}")
    Integer getMultiUnitMark(@Param("tenantId") Long tenantId);
    @Update("update tenant set multi_unit_mark = #{multiUnitMark} where id = #{tenantId}")
    void updateMultiUnitMark(@Param("tenantId") Long tenantId, @Param("multiUnitMark") int multiUnitMark);
    
    @Update("update tenant set sync_remark_switch = #{syncRemarkSwitch} where id = #{tenantId} ")
    void updateSyncRemarkSwitch(@Param("syncRemarkSwitch") Integer syncRemarkSwitch, @Param("tenantId") Long tenantId);
    @Update("update tenant set meal_complete_switch = #{mealCompleteSwitch} where id = #{tenantId} ")
	void updateMealCompleteSwitch(@Param("mealCompleteSwitch") Integer mealCompleteSwitch, @Param("tenantId") Long tenantId);
    /**
     * Throws if several tenants share one channel_tenant_id.
     */
    @Select("select " + ALL + " from tenant where channel_tenant_id = #{channelTenantId}")
    Tenant getByChannelTenantId(@Param("channelTenantId") Long channelTenantId);
}
