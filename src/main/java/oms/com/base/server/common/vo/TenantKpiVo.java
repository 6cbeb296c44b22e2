/*
 * Tenant entity extended with a display name, registration time as text and a list of director
 * names.
 */
package oms.com.base.server.common.vo;

import oms.com.base.server.common.model.Tenant;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TenantKpiVo extends Tenant implements Serializable {
    private String tenantName;
    private String registerDateTime;
    private List<String> tenantDirectorName;
}
