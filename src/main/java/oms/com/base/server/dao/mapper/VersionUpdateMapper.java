/*
 * MyBatis mapper for app version records: primary-key CRUD, an update check per app id, the
 * installs for a version code, and the version name for an app name.
 */
package oms.com.base.server.dao.mapper;

import java.util.List;

import oms.com.base.server.common.model.VersionUpdate;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface VersionUpdateMapper {

    int deleteByPrimaryKey(Long id);

    int insertSelective(VersionUpdate record);

    VersionUpdate selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(VersionUpdate record);

    /**
     * 检查更新
     *
     * @param appId
     * @return oms.com.base.server.common.model.VersionUpdate
     */
    VersionUpdate checkUpdate(@Param("appId") String appId);

    List<Integer> getUpdateInstalls(@Param("versionCode") String versionCode, @Param("appId") String appId);

    /**
     * With a single String result, MyBatis throws if the query yields more than one row and
     * returns null if it yields none.
     */
    String selectVersionNameByAppName(String appName);
}
