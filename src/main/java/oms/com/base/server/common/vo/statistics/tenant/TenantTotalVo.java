package oms.com.base.server.common.vo.statistics.tenant;

import java.io.Serializable;

/**
 * Result type of PoiMapper's per-tenant poi counts; no caller reads a member.
 */
public class TenantTotalVo implements Serializable {
}
