package oms.com.base.server.common.dto;

import java.io.Serializable;
import lombok.Data;

/**
 * Parameter of the SuperAdminMapper tenant detail counts; no member is read in Java.
 */
@Data
public class TenantBaseDto implements Serializable {
}
