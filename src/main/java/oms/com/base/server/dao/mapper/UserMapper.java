/*
 * MyBatis mapper that reads the users of one tenant, filtered by channel, search text, name, phone
 * or view id, and updates one user's info. Two queries return PageHelper Page objects for paged
 * listings; the rest return plain lists or single users.
 */
package oms.com.base.server.dao.mapper;

import com.github.pagehelper.Page;

import java.util.List;

import oms.com.base.server.common.model.User;
import oms.com.base.server.common.model.UserInfoVo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface UserMapper {
    /**
     * The Page is limited to one page only when PageHelper.startPage was called on the same thread
     * just before this call; otherwise every matching row comes back.
     */
    Page<UserInfoVo> getUserInfoPage(@Param("tenantId") Long tenantId, @Param("channelId") Integer channelId, @Param("searchParam") String searchParam, @Param("type") Integer type);

    Page<UserInfoVo> getUserAll(@Param("tenantId") Long tenantId, @Param("selectText") String selectText);

    /**
     * The Java parameter is nickName, but the SQL sees it as userName.
     */
    List<Long> getByUserNameAndTenantId(@Param("userName") String nickName, @Param("tenantId") Long tenantId);

    List<Long> getByUserPhoneAndTenantId(@Param("userPhone") String userPhone, @Param("tenantId") Long tenantId);

    User getByViewIdAndTenantId(@Param("viewId") String viewId, @Param("tenantId") Long tenantId);

    /**
     * 根据租户id和手机列表获取用户列表
     *
     * @param tenantId
     * @param userPhones
     * @param channelIds
     * @return java.util.List<oms.com.base.server.common.model.UserInfoVo>
     */
    List<UserInfoVo> getByTenantIdAndUserPhonesAndChannelIds(@Param("tenantId") Long tenantId, @Param("userPhones") List<String> userPhones, @Param("channelIds") String channelIds);

    List<UserInfoVo> getUserAllNew(@Param("tenantId") Long tenantId, @Param("selectText") String selectText, @Param("channelId") Integer channelId);

    /**
     * 根据手机和租户id获取用户
     *
     * @param tenantId 租户id
     * @param phones   手机号
     * @return List<User>
     */
    List<User> getUserByPhonesAndTenantId(@Param("tenantId") Long tenantId, @Param("list") List<String> phones, @Param("channelId") Integer channelId);

    /**
     * Because the argument is bound as user, the SQL must reach its fields through the user prefix
     * rather than by bare property names.
     */
    void updateUserInfoById(@Param("user") User existUser);

    User getByPhoneAndTenantId(@Param("phone") String phone, @Param("tenantId") Long tenantId);

    /**
     * Here channelId is a String, while other queries in this mapper take an Integer channelId;
     * the filter list reaches the SQL as userFilterList.
     */
    List<User> getUserVoList(@Param("tenantId") Long tenantId, @Param("channelId") String channelId, @Param("searchParam") String searchParam, @Param("userFilterList") List<String> userFilterList);
}
