package oms.com.base.server.common.enums.pay;

/**
 * Where a top-up was made (pay_account_amount_record.pay_entrance).
 */
public enum PayEntranceEnum {
    TENANT(1, "商户后台"),
    SUPER_ADMIN(2, "超管后台");

    private final Integer value;
    private final String display;

    PayEntranceEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    /** The entrance's name for a value; null for an unknown value. */
    public static String getValue(Integer value) {
        for (PayEntranceEnum e : values()) {
            if (e.value.equals(value)) {
                return e.display;
            }
        }
        return null;
    }
}
