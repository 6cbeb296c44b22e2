/*
 * Answers a version-update check for an app: it loads the app's update record, then raises that
 * record's install mode to forced when any version entry matching versionCode and appId asks for
 * it.
 */
package oms.com.base.server.service;

import cn.hutool.core.collection.CollUtil;

import java.util.List;

import oms.com.base.server.common.model.VersionUpdate;
import oms.com.base.server.common.service.VersionUpdateService;
import oms.com.base.server.dao.mapper.VersionUpdateMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 店铺版本更新服务
 *
 */
@Service
@DubboService
public class VersionUpdateServiceImpl implements VersionUpdateService {

    @Autowired
    private VersionUpdateMapper versionUpdateMapper;


    @Override
    public VersionUpdate CheckUpdate(String versionCode, String appId) {

        VersionUpdate versionUpdate = versionUpdateMapper.checkUpdate(appId);

        // 任一匹配版本的升级方式为1时，标记为强制安装
        List<Integer> updateInstalls = versionUpdateMapper.getUpdateInstalls(versionCode, appId);
        // The mode is only ever raised to 1, never lowered; a null or empty list keeps whatever
        // checkUpdate returned. For example, installs [0, 1, 0] give 1.
        if (CollUtil.isNotEmpty(updateInstalls) && updateInstalls.contains(1)) {
            versionUpdate.setUpdateInstall(1);
        }
        return versionUpdate;
    }
}
