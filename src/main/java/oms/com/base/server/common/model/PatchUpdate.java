/*
 * Patch entry for one version and platform, pointing at the patch file URL.
 */
package oms.com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class PatchUpdate implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;
    private String version;
    private String platform;
    private String patchUrl;
}
