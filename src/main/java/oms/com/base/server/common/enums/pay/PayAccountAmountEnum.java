package oms.com.base.server.common.enums.pay;

/**
 * Kinds of balance change on a tenant's pay account.
 */
public enum PayAccountAmountEnum {
    /** 充值 top-up */
    CZ,
    /** 违约金 penalty */
    WYJ,
    /** 冻结 freeze */
    DJ,
    /** 解除冻结 release a freeze */
    JCDJ,
    /** 冻结结算 settle a frozen amount */
    DJJS,
    /** 解冻再冻结 release, then freeze again */
    JDDJ
}
