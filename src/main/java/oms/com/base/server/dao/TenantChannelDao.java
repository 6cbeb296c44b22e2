/*
 * MyBatis mapper for tenant_channel rows, each of which ties a tenant to a channel together with
 * its login credentials, parameters and status. The annotated methods insert, overwrite, page and
 * look up rows by id, tenant, channel id lists or admin-user association strategies. Methods
 * without an annotation are resolved by MyBatis to mapped statements named after the interface and
 * the method.
 */
package oms.com.base.server.dao;

import java.util.List;

import oms.com.base.server.common.dto.MerchantChannelDto;
import oms.com.base.server.common.model.TenantChannel;
import oms.com.base.server.common.vo.TenantIChannelVo;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface TenantChannelDao {
    /**
     * insert does not write shop_time or bank_name. update writes bank_name and channel_key but not
     * shop_time.
     */
    String ALL = "id,tenant_id,channel_id,create_time,update_time,status,channel_username,channel_password,channel_param,channel_tenant_num,param_effective,channel_key,shop_time,bank_name";


    @Insert("insert into tenant_channel(tenant_id,channel_id,status,channel_username,channel_password,channel_param," +
            "channel_tenant_num,param_effective,channel_key) values(#{tenantId},#{channelId},#{status},#{channelUsername},#{channelPassword}," +
            "#{channelParam},#{channelTenantNum},#{paramEffective},#{channelKey})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    int insert(TenantChannel tenantChannel);

    /**
     * Overwrites every listed column of the row with this id, including null fields. shop_time
     * stays unchanged.
     */
    @Update("update tenant_channel set tenant_id =#{tenantId}," +
            "channel_id =#{channelId}," +
            "status =#{status}," +
            "channel_username =#{channelUsername}," +
            "channel_password =#{channelPassword}," +
            "channel_param=#{channelParam}," +
            "channel_tenant_num=#{channelTenantNum}," +
            "param_effective=#{paramEffective}," +
            "channel_key=#{channelKey}," +
            "bank_name=#{bankName} " +
            "where  id =#{id}")
    void update(TenantChannel tenantChannel);

    /**
     * Returns a single row for a tenant and channel, so at most one row may match.
     * getByChannelIdAndTenantTenantId uses the same filter with limit 1 and tolerates duplicates.
     */
    @Select("select "+ALL+" from tenant_channel where tenant_id = #{tandatId} and channel_id = #{channelId}")
    TenantChannel getBytandatIdAndchannelId(@Param("tandatId") Long tandatId,@Param("channelId") Integer channelId);

    /**
     * In the limit clause, index is the number of rows skipped and offset is the page size. For
     * example, i = 20 and pageSize = 10 return rows 21–30, newest first.
     */
    @Select("select "+ALL+" from tenant_channel " +
            " order by create_time DESC "+
            " limit #{index},#{offset} ")
    List<TenantChannel> getPage(@Param("index")int i, @Param("offset")int pageSize);

    /**
     * Counts every row without a tenant filter, matching the unfiltered getPage.
     */
    @Select("select count(1) from tenant_channel  ")
    Integer getCount();

    @Select("select "+ALL+" from tenant_channel where id = #{id}")
    TenantChannel getById(Long id);

    @Select("select "+ALL+" from tenant_channel where tenant_id = #{tenantId} and status=1")
    List<TenantChannel> getBytenantIdList(Long tenantId);

    @Select("select "+ALL+" from tenant_channel where tenant_id = #{tenantId} and channel_id=#{channelId} limit 1")
    TenantChannel getByChannelIdAndTenantTenantId(@Param("tenantId") Long tenantId, @Param("channelId") Integer channelId);

    /**
     * channelId is a comma-separated list. channel_param <> '' excludes both empty and NULL
     * parameters, because NULL <> '' is not true.
     */
    @Select("select "+ALL+" from tenant_channel where FIND_IN_SET(channel_id, REPLACE(#{channelId}, ' ', '')) and channel_param <> ''")
    List<TenantChannel> getListByChannelIdsAndChannelParam(@Param("channelId") String channelId);

    /**
     * Returns the channels that the admin user's type 2, status 1 association strategies point to,
     * through auto_contact_id. The tc.tenant_id condition drops strategies that have no matching
     * channel row.
     */
    @Select("SELECT " +
            "tc.*" +
            "FROM " +
            "association_strategy ass " +
            "LEFT JOIN tenant_channel tc ON ass.auto_contact_id=tc.channel_id " +
            "WHERE " +
            "ass.admin_user_id= #{adminUserId} " +
            "AND ass.type=2 " +
            "AND ass.STATUS=1 " +
            "AND tc.tenant_id=#{tenantId}")
    List<TenantChannel> getByAdminUserId(@Param("adminUserId") Long adminUserId,@Param("tenantId") Long tenantId);

    @Select("select "+ALL+" from tenant_channel where tenant_id = #{tenantId} and FIND_IN_SET(channel_id, REPLACE(#{channelIds}, ' ', ''))")
    List<TenantChannel> getListByChannelIdsAndTenantId(Long tenantId,String channelIds);

    /**
     * Has no SQL annotation, so it depends on a mapped statement that uses the list parameter
     * name.
     */
    int updateTenantChannelStatus(@Param("list") List<MerchantChannelDto> list);

    List<TenantIChannelVo> getTenantChannelStstus(@Param("tenantId") Long tenantId,@Param("list") List<Long> list);

    List<TenantChannel> getTenantChannelByTenantIdAndNowList(@Param("tenantId")Long tenantId,@Param("now") String now);

    List<TenantChannel> getTenantChannelByTenantId(@Param("tenantId")Long tenantId);

    void batchInsert(List<TenantChannel> tenantChannelList);

    void deleteTenantChannel(@Param("tenantId")Long tenantId);
}
