/*
 * MyBatis mapper for the user table, giving lookups by id, view id, phone, tenant and channel,
 * plus inserts, field updates, counts and paging. A user's tenant_id and channel_id scope the
 * phone-based lookups and updates. Removal is a soft delete that only sets status, and several
 * queries keep just status 1 rows. Some queries have channel 18 fixed in their SQL.
 */
package oms.com.base.server.dao;

import java.util.List;

import oms.com.base.server.common.model.User;
import oms.com.base.server.common.vo.UserVo;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 * 用户
 */
@Repository
public interface UserDao {
    /**
     * Column list shared by the full-row selects that map into User.
     */
    String ALL = "id,view_id,phone,nickname,avatar,gender,birthday,token,remark,update_time,create_time,status,channel_id,tenant_id,type";
    
    @Select("select " + ALL + " from user where id = #{id}")
    User getUserById(@Param("id") Long id);
    
    @Select("select " + ALL + " from user where id = #{id} and status = #{status}")
    User getUserByIdAndStatus(@Param("id") Long id,@Param("status") int status);

    /**
     * limit 1 with no order by, so if several users share a view id, the database picks which one
     * is returned.
     */
    @Select("select " + ALL + " from user where view_id = #{viewId} limit 1")
    User getUserByViewId(@Param("viewId") Long viewId);

    /**
     * Not scoped by tenant, so it can return a user from any tenant that has this phone.
     */
    @Select("select " + ALL + " from user where phone = #{phone} limit 1")
    User getUserByPhone(@Param("phone") String phone);

    /**
     * The generated id is copied back into user.id, and the int returned is the row count.
     */
    @Insert("insert into user(view_id,phone,nickname,token,avatar,gender,birthday,remark,status,channel_id,type,tenant_id) " +
            "values(#{viewId},#{phone},#{nickname},#{token},#{avatar},#{gender},#{birthday},#{remark},#{status},#{channelId},#{type},#{tenantId})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    int insert(User user);

    /**
     * Matches on phone, tenant and channel together and updates every matching row. Phone, status,
     * type, tenant and channel are never changed by this statement.
     */
    @Update("update user set view_id=#{viewId},nickname=#{nickname},avatar=#{avatar},gender=#{gender}," +
            "birthday=#{birthday},token=#{token},remark=#{remark}  where phone=#{phone} and tenant_id=#{tenantId} and channel_id = #{channelId}")
    void updateUser(User user);
    
    @Update("update user set view_id=#{viewId},nickname=#{nickname},avatar=#{avatar},gender=#{gender}," +
            "birthday=#{birthday},token=#{token},remark=#{remark}  where id=#{id}")
	void updateUserById(User user);

    @Select("select " + ALL + " from user where phone = #{phone} and tenant_id =#{tenantId} limit 1")
    User getUserByPhoneAndTenantId(@Param("phone")String phone,@Param("tenantId") Long tenantId);

    /**
     * userIds is one comma-separated string split into the in(...) list, so "3,7,9" gives three
     * values. Both time bounds are inclusive. The comparisons are written as &gt; and &lt; because
     * the script is parsed as XML.
     */
    @Select("<script>" +
            "select count(u.id) from user u where u.id in " +
            "<foreach item='item' collection=\"userIds.split(',')\" open='(' separator=',' close=')'>#{item}</foreach>" +
            " and u.create_time &gt;= #{startTime} and u.create_time &lt;= #{endTime}  " +
            "</script>")
    Integer getCount(@Param("userIds") String userIds, @Param("startTime") String startTime, @Param("endTime") String endTime);

    /**
     * Sets the given status rather than removing the row. It returns 0 when no user has this id.
     */
    @Update("update user set status = #{status} where id = #{userId}")
    int deleteUser(@Param("userId") Long userId, @Param("status") int status);

    /**
     * A null channelId drops the channel condition, counting users across all channels of the
     * tenant.
     */
    @Select("<script>" +
            "select count(-1) from user where status = #{status} and tenant_id = #{tenantId} " +
            "<if test='channelId != null'>and channel_id = #{channelId}</if>" +
            "</script>")
    Long getUserNum(@Param("tenantId") Long tenantId, @Param("status") int status, @Param("channelId") Integer channelId);

    /**
     * Picks the most recently created match. The parameter name chanelId must match the
     * #{chanelId} placeholder.
     */
    @Select("select "+ALL+" from user where phone = #{phone} and tenant_id =#{tenantId} and channel_id=#{chanelId} order by create_time desc  limit 1")
    User getUserByPhoneAndTenantIdAndChannelId(@Param("phone") String phone,@Param("tenantId") Long tenantId,@Param("chanelId") Integer chanelId);

    @Select("select "+ALL+" from user where phone=#{phone} and tenant_id=#{tenantId} and status=#{status}")
    List<User> getUserListByPhoneAndTenantId(@Param("phone") String phone, @Param("tenantId") Long tenantId, @Param("status") int status);

    /**
     * Only id and phone are filled in each UserVo, and only status 1 users are returned.
     */
    @Select("select id,phone from user where type=#{type} and tenant_id=#{tenantId} and channel_id=#{channelId} and status=1")
	List<UserVo> findUserByTypeAndTenantIdAndChannelId(@Param("type") Integer type, @Param("tenantId") Long tenantId, @Param("channelId") Integer channelId);

	@Update("update user set type = #{value} where id = #{userId}")
	void updateTypeById(@Param("userId") Long userId, @Param("value") Integer value);
	/**
	 * Channel 18 and status 1 are fixed in the SQL. The single unannotated argument binds to
	 * #{tenantId}.
	 */
	@Select("select "+ALL+" from user where channel_id=18 and `tenant_id`=#{tenantId} AND STATUS=1")
	List<User> getByTenantId(Long tenantId);
	
	/**
	 * Fixed to channel 18. Throws if more than one row matches.
	 */
	@Select("select " + ALL + " from user where view_id = #{viewId} and channel_id = 18")
	User getUser(Long viewId);

	/**
	 * pageIndex is a row offset, not a page number. For example, 40 and 20 return rows 41 to 60.
	 * There is no order by, so order across pages is left to the database.
	 */
	@Select("select " + ALL + " from user where `tenant_id`=#{tenantId} AND STATUS=1 limit #{pageIndex}, #{pageSize}")
	List<User> getPageByTenantId(@Param("tenantId")Long tenantId, @Param("pageIndex")Integer pageIndex, @Param("pageSize")Integer pageSize);

	/**
	 * Returns the rows found in any order. Ids with no matching row are simply absent from the
	 * result.
	 */
	@Select("<script>"
			+ "select " + ALL + " from user where id in "
			+ "<foreach item='item' index='index' collection='userIds' "
			+ "open='(' separator=',' close=')'>"
		    + "#{item}"
			+ "</foreach>"
			+ "</script>")
	List<User> getUserListByIds(@Param("userIds") List<Long> userIds);
}
