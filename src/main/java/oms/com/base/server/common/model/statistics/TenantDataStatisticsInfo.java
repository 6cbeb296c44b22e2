/*
 * Keeps one tenant's values for a day as strings: bd invite code and name, register time, recharge
 * flag, first and last recharge time and amounts, xiaom amounts, and one binding flag per channel.
 */
package oms.com.base.server.common.model.statistics;

import java.io.Serializable;
import lombok.Data;

/**
 * Daily per-tenant snapshot. Copied by name into TenantDataStatisticsExcelVo, so names and types match it.
 * Flags (rechargeStatus, binding*) are "1"/"0".
 */
@Data
public class TenantDataStatisticsInfo implements Serializable {
    /**
     * The only non-String field; all the others are Strings so their text passes unchanged into
     * the export view.
     */
    private Long tenantId;
    /** snapshot day, yyyy-MM-dd */
    private String createDate;
    /**
     * Renaming any field here breaks the by-name copy unless the export view's matching field is
     * renamed as well.
     */
    private String bdInviteCode;
    private String bdName;
    private String registerDateTime;
    private String rechargeStatus;
    /**
     * Date-times are kept as formatted strings, so sorting or comparing them needs a parse.
     */
    private String rechargeFirstDateTime;
    private String rechargeFirstPayAmount;
    private String rechargeFirstPresentedAmount;
    private String rechargeLastDateTime;
    private String rechargeLastPayAmount;
    private String rechargeLastPresentedAmount;
    private String xiaomAmount;
    private String xiaomPrincipaAmount;
    private String xiaomPresentedAmount;
    private String bindingOfflineStores;
    private String bindingMtwm;
    private String bindingMtsg;
    private String bindingMtdp;
    private String bindingElmwm;
    private String bindingElmls;
    private String bindingDylk;
    private String bindingUu;
    private String bindingDada;
    private String bindingSs;
    private String bindingSstc;
    private String bindingFn;
}
