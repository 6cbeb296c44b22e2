/*
 * Answers true or false for an app name and a version name string.
 */
package oms.com.base.server.common.service.version;

public interface VersionService {

    boolean lastVersion(String appName, String versionName);
}
