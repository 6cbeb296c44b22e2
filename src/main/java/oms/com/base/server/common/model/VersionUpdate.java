/*
 * App release entry: app id and name, a numeric versionCode, a versionName string, download URL,
 * update notes and an updateInstall flag.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class VersionUpdate implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String appId;
    private String appName;
    private Integer versionCode;
    private String versionName;
    private String downloadUrl;
    private String updateContent;
    private Integer updateInstall;
}
