/*
 * Serves user records over Dubbo and Spring, mostly passing each call to UserDao or UserMapper.
 * saveUser is the upsert path: it matches an existing user by phone, tenant and channel, reuses
 * that user's ids, and returns the row read back from storage. The paged queries in
 * getUserInfoPage, getUserAll and selectUserVoList depend on PageHelper.startPage being the call
 * right before the mapper query it limits and counts on the same thread. getUserInfoPage also
 * joins each row to a channel name and logo taken from ChannelDao.
 */
package oms.com.base.server.service;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.igoodsale.framework.utils.SnowFlakeUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import oms.com.base.server.common.constants.Page;
import oms.com.base.server.common.constants.PageResult;
import oms.com.base.server.common.dto.UserSearchDto;
import oms.com.base.server.common.model.Channel;
import oms.com.base.server.common.model.User;
import oms.com.base.server.common.model.UserInfoVo;
import oms.com.base.server.common.service.BaseUserService;
import oms.com.base.server.common.vo.UserVo;
import oms.com.base.server.dao.ChannelDao;
import oms.com.base.server.dao.UserDao;
import oms.com.base.server.dao.mapper.UserMapper;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@DubboService
@Service
public class BaseUserServiceImpl implements BaseUserService {
    private static final Logger log = LoggerFactory.getLogger(BaseUserServiceImpl.class);
    @Autowired
    private UserDao userDao;

    @Autowired
    private UserMapper userMapper;

    @Autowired
    private ChannelDao channelDao;

    @Override
    public User getUserById(Long id) {
        return userDao.getUserById(id);
    }

    @Override
    public User getUserByIdAndStatus(Long id, int status) {
        return userDao.getUserByIdAndStatus(id, status);
    }

    public User getUserByViewId(Long vid) {
        return userDao.getUserByViewId(vid);
    }

    public User getUser(Long userViewId) {
        return userDao.getUser(userViewId);
    }

    @Override
    public User getUserByPhone(String mobile) {
        return userDao.getUserByPhone(mobile);
    }

    @Override
    public void insertUser(User user) {
        // The user is logged as JSON before and after the insert, so the second entry shows any
        // fields the insert set on the object.
        log.info("BaseUserServiceImpl.insertUser->start:{}", JSON.toJSONString(user));
        userDao.insert(user);
        log.info("BaseUserServiceImpl.insertUser->end:{}", JSON.toJSONString(user));
    }

    /**
     * Inserts and then reads the row back by the id now on the object, inside one transaction, so
     * the caller gets the stored row rather than its own copy; the read relies on the insert
     * having set user.getId().
     */
    @Override
    @Transactional
    public User getInsertedUser(User user) {
        log.info("BaseUserServiceImpl.getInsertedUser->start:{}", JSON.toJSONString(user));
        userDao.insert(user);
        User userDB = userDao.getUserById(user.getId());
        log.info("BaseUserServiceImpl.getInsertedUser->end:{}", JSON.toJSONString(userDB));
        return userDB;
    }

    @Override
    public Integer getCount(String userIds, String startTime, String endTime) {
        return userDao.getCount(userIds, startTime, endTime);
    }


    @Override
    public Long getUserNum(Long tenantId, int status, Integer channelId) {
        return userDao.getUserNum(tenantId, status, channelId);
    }


    @Override
    public User getUserByPhoneAndTenantIdAndChannelId(String mobile, Long tenantId, Integer channelId) {
        log.info("BaseUserServiceImpl.findUserByTypeAndTenantIdAndChannelId->start:{},{},{}", mobile, tenantId, channelId);
        User user = userDao.getUserByPhoneAndTenantIdAndChannelId(mobile, tenantId, channelId);
        log.info("BaseUserServiceImpl.findUserByTypeAndTenantIdAndChannelId->end:{}", JSON.toJSONString(user));
        return user;
    }

    @Override
    public List<User> getUserListByPhoneAndTenantId(String phone, Long tenantId,int status) {
        return userDao.getUserListByPhoneAndTenantId(phone, tenantId,status);
    }

    @Override
    public void updateUser(User user) {
        userDao.updateUserById(user);
    }


    @Override
    public List<UserVo> findUserByTypeAndTenantIdAndChannelId(Integer type, Long tenantId, Integer channelId) {
        return userDao.findUserByTypeAndTenantIdAndChannelId(type, tenantId, channelId);
    }

    @Override
    @Transactional
    public User saveUser(User user, Long tenantId) {
        // tenantId is written onto the user first, so both the lookup and whatever is saved use it
        // in place of any tenant already on the object.
        user.setTenantId(tenantId);
        User userInDb = userDao.getUserByPhoneAndTenantIdAndChannelId(user.getPhone(), tenantId, user.getChannelId());
        if (null == userInDb) {
            // New user: a viewId supplied by the caller is kept, otherwise a SnowFlakeUtils id is
            // generated before the insert.
            user.setViewId(user.getViewId() == null ? SnowFlakeUtils.getId() : user.getViewId());
            userDao.insert(user);
        } else {
            // Existing user: the stored viewId and id overwrite the incoming ones, so the update
            // targets the matched row and the final read finds it.
            user.setViewId(userInDb.getViewId());
            user.setId(userInDb.getId());
            // When the phone equals this masked literal the stored row keeps its values, yet the
            // method still returns that row below.
            if(!"xxxxxxxxxxx".equals(user.getPhone())){
                userDao.updateUser(user); // 手机号被平台隐藏时不更新
            }
        }

        // Both branches end by reading the row back by id; after an insert this relies on the
        // insert having filled in user.getId().
        return userDao.getUserById(user.getId());
    }

    @Override
    public User getUserByPhoneAndTenantId(String phone, Long tenantId) {
        return userDao.getUserByPhoneAndTenantId(phone, tenantId);
    }

    @Override
    public void updateTypeById(Long id, Integer type) {
        userDao.updateTypeById(id, type);
    }

    @Override
    public Page<UserInfoVo> getUserInfoPage(Long tenantId, Integer channelId, int pageNo, int pageSize, String keyword, Integer type) {
        // startPage must stay right before getUserInfoPage so that PageHelper pages and counts
        // that query, not the channel lookup that follows it.
        PageHelper.startPage(pageNo, pageSize);
        com.github.pagehelper.Page<UserInfoVo> users = userMapper.getUserInfoPage(tenantId, channelId, keyword, type);
        // The map holds only channels whose status is Channel.STATUS_NORMAL, keyed by integer
        // channel id.
        Map<Integer, Channel> map = channelDao.getChannelMap(Channel.STATUS_NORMAL);
        for (UserInfoVo detailVo : users.getResult()) {
            // A user whose channel is absent from the map keeps an unset channel name and logo; a
            // null channelId throws NullPointerException here.
            Channel channel = map.get(detailVo.getChannelId().intValue());
            if (channel != null) {
                detailVo.setChannel(channel.getName());
                detailVo.setLogoUrl(channel.getLogo());
            }
        }
        Long total = users.getTotal();
        // The long total is narrowed to int for Page; for example 57 users with pageSize 20 give
        // total 57 and 3 pages.
        return new Page(total.intValue(), users.getPages(), users.getResult());
    }

    @Override
    public int deleteUser(Long userId) {
        // Passes -1 alongside the id and returns the DAO's int result unchanged.
        return userDao.deleteUser(userId, -1);
    }

    @Override
    public PageResult getUserAll(Long tenantId, String searchText, Integer pageIndex, Integer pageSize) {
        // Page numbers go to PageHelper as given, and the PageResult echoes them together with the
        // total and page count PageHelper recorded on the result.
        PageHelper.startPage(pageIndex, pageSize);
        com.github.pagehelper.Page<UserInfoVo> result = userMapper.getUserAll(tenantId, searchText);
        return new PageResult(result, pageIndex, pageSize, result.getTotal(), result.getPages());
    }

    @Override
    public List<User> getByTenantId(Long tenantId) {
        return userDao.getByTenantId(tenantId);
    }

    @Override
    public List<User> getPageByTenantId(Long tenantId, Integer first, Integer pageSize) {
        return userDao.getPageByTenantId(tenantId, first, pageSize);
    }

    @Override
    public List<Long> getByUserNameAndTenantId(String userName, Long tenantId) {
        return userMapper.getByUserNameAndTenantId(userName, tenantId);
    }

    @Override
    public List<Long> getByUserPhoneAndTenantId(String userPhone, Long tenantId) {
        return userMapper.getByUserPhoneAndTenantId(userPhone, tenantId);
    }

    @Override
    public List<UserInfoVo> getByTenantIdAndUserPhonesAndChannelIds(Long tenantId, List<String> phones, String channelIds) {
        // A null tenant, no phones, or an empty channel id string returns a new empty list without
        // running the query.
        if(Objects.isNull(tenantId) || CollectionUtils.isEmpty(phones) || StringUtils.isEmpty(channelIds)){
            return Lists.newArrayList();
        }
        return userMapper.getByTenantIdAndUserPhonesAndChannelIds(tenantId, phones, channelIds);
    }

    @Override
    public User getByViewIdAndTenantId(String userViewId, Long tenantId) {
        return userMapper.getByViewIdAndTenantId(userViewId, tenantId);
    }

    @Override
    public List<User> getUserListByIds(List<Long> ids) {
        return userDao.getUserListByIds(ids);
    }

    @Override
    public List<UserInfoVo> getUserAll(Long tenantId, String searchText, Integer channelId) {
        return userMapper.getUserAllNew(tenantId,searchText, channelId);
    }

    @Override
    public List<User> getUserByPhonesAndTenantId(Long tenantId, List<String> phones, Integer channelId) {
        return userMapper.getUserByPhonesAndTenantId(tenantId, phones, channelId);
    }

    @Override
    public void updateUserInfoById(User user) {
        userMapper.updateUserInfoById(user);
    }

    @Override
    public User getByPhoneAndTenantId(String phone, Long tenantId) {
        return userMapper.getByPhoneAndTenantId(phone,tenantId);
    }

    @Override
    public PageResult<List<User>> selectUserVoList(UserSearchDto userSearchDto) {
        // A null or -1 page index turns paging off, so the mapper returns every matching user and
        // that null or -1 is passed on as pageIndex.
        if (userSearchDto.getPageIndex() != null && userSearchDto.getPageIndex() != -1){
            PageHelper.startPage(userSearchDto.getPageIndex(), userSearchDto.getPageSize());
        }
        List<User> userVoList = userMapper.getUserVoList(userSearchDto.getTenantId(),userSearchDto.getChannelIds(),userSearchDto.getSearchParam(),userSearchDto.getUserFilterList());
        if (CollectionUtils.isEmpty(userVoList)) {
            // An empty result returns early with total 0 and skips PageInfo.
            return new PageResult<>(userVoList, 0L);
        }
        // With paging on, the total and page count come from PageHelper's count of the matching
        // rows, not from the size of this page.
        PageInfo pageInfo = new PageInfo(userVoList);
        return new PageResult<>(userVoList, userSearchDto.getPageIndex(), userSearchDto.getPageSize(), pageInfo.getTotal(), pageInfo.getPages());
    }
}
