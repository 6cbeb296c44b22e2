/*
 * Reads and writes user records, mostly scoped by tenant and often by channel. Users are found by
 * id, view id, phone or status, inserted, updated and counted, and listed as User, UserVo or
 * UserInfoVo, paged or filtered. View ids are a Long in most lookups but a String in
 * getByViewIdAndTenantId.
 */
package oms.com.base.server.common.service;

import java.util.List;
import oms.com.base.server.common.constants.Page;
import oms.com.base.server.common.constants.PageResult;
import oms.com.base.server.common.dto.UserSearchDto;
import oms.com.base.server.common.model.User;
import oms.com.base.server.common.model.UserInfoVo;
import oms.com.base.server.common.vo.UserVo;

public interface BaseUserService {

    User getUserById(Long id);
    User getUserByIdAndStatus(Long id, int status);
    /**
     * getUserByViewId and getUser both take a single Long view id and return a User.
     */
    User getUserByViewId(Long vid);
    User getUser(Long userViewId);
    User getUserByPhone(String mobile);
    void insertUser(User user);
    /**
     * Takes the same User that insertUser takes, but returns a User, whereas insertUser returns
     * nothing.
     */
    User getInsertedUser(User user);
    /**
     * The user ids arrive as one String, and the time bounds as strings rather than a list and
     * Dates.
     */
    Integer getCount(String userIds, String startTime, String endTime);
    Long getUserNum(Long tenantId, int status, Integer channelId);
    User getUserByPhoneAndTenantIdAndChannelId(String mobile, Long tenantId, Integer channelId);
    List<User> getUserListByPhoneAndTenantId(String phone, Long tenantId,int status);
    void updateUser(User user);
    List<UserVo> findUserByTypeAndTenantIdAndChannelId(Integer type, Long tenantId, Integer channelId);
    User saveUser(User user, Long tenantId);
    /**
     * Has the same parameters and return type as getByPhoneAndTenantId further down.
     */
    User getUserByPhoneAndTenantId(String phone, Long tenantId);
    void updateTypeById(Long id, Integer type);
    Page<UserInfoVo> getUserInfoPage(Long tenantId, Integer channelId, int pageNo, int pageSize, String keyword, Integer type);
    int deleteUser(Long userId);
    /**
     * Two getUserAll overloads exist: this one pages by index and size into an untyped PageResult,
     * while the other takes a channel id instead and returns a plain list of UserInfoVo.
     */
    PageResult getUserAll(Long tenantId, String searchText, Integer pageIndex, Integer pageSize);
    List<User> getByTenantId(Long tenantId);
    List<User> getPageByTenantId(Long tenantId, Integer first, Integer pageSize);
    List<Long> getByUserNameAndTenantId(String userName, Long tenantId);
    List<Long> getByUserPhoneAndTenantId(String userPhone, Long tenantId);
    /**
     * Phones arrive as a list, while the channel ids arrive as one String.
     */
    List<UserInfoVo> getByTenantIdAndUserPhonesAndChannelIds(Long tenantId, List<String> phones, String channelIds);
    User getByViewIdAndTenantId(String userViewId, Long tenantId);
    List<User> getUserListByIds(List<Long> ids);
    List<UserInfoVo> getUserAll(Long tenantId, String searchText, Integer channelId);
    List<User> getUserByPhonesAndTenantId(Long tenantId, List<String> phones, Integer channelId);
    void updateUserInfoById(User user);
    User getByPhoneAndTenantId(String phone, Long tenantId);
    PageResult<List<User>> selectUserVoList(UserSearchDto userSearchDto);
}
