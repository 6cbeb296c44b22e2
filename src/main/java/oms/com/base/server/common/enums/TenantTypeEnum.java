/*
 * Maps the numeric tenant type to its display name.
 */
package oms.com.base.server.common.enums;

/**
 * Tenant types (tenant.type).
 */
public enum TenantTypeEnum {
    NORMAL(1, "普通商户"),
    BRAND(2, "品牌商户");

    private final Integer value;
    private final String display;

    TenantTypeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    /** null for an unknown value. */
    public static String getDisplayByValue(Integer value) {
        for (TenantTypeEnum e : values()) {
            // Calling equals on the constant's value means a null argument matches nothing and
            // yields null instead of throwing; getDisplayByValue(2) returns BRAND's display.
            if (e.value.equals(value)) {
                return e.display;
            }
        }
        return null;
    }
}
