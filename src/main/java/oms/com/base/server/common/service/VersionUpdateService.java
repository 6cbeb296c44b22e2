/*
 * Returns a VersionUpdate for a version code and an app id, both passed as strings.
 */
package oms.com.base.server.common.service;

import oms.com.base.server.common.model.VersionUpdate;

public interface VersionUpdateService {

    VersionUpdate CheckUpdate(String versionCode, String appId);
}
