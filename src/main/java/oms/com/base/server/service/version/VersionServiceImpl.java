package oms.com.base.server.service.version;

import oms.com.base.server.common.service.version.VersionService;
import oms.com.base.server.dao.mapper.VersionUpdateMapper;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@DubboService
@Service
public class VersionServiceImpl implements VersionService {

    private static final Logger log = LoggerFactory.getLogger(VersionServiceImpl.class);


    @Autowired
    private VersionUpdateMapper versionUpdateMapper;

    @Override
    public boolean lastVersion(String appName, String versionName){
        // An empty app name is always reported as the latest version.
        if(StringUtils.isEmpty(appName)){
            return true;
        }
        String currentVersionName = versionUpdateMapper.selectVersionNameByAppName(appName);
        // True only on an exact match with the stored name; a null versionName, or an app with no
        // stored version, yields false.
        return versionName != null && versionName.equals(currentVersionName);
    }
}
