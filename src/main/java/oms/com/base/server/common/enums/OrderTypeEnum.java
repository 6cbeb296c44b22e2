/*
 * Maps the numeric order type to its name, with a linear lookup by value.
 */
package oms.com.base.server.common.enums;

/**
 * Order types (orders.type).
 */
public enum OrderTypeEnum {
    NORMAL(1, "即时单"),
    RESERVE(2, "预订单");

    private final Integer value;
    private final String display;

    OrderTypeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public String getDisplay() {
        return display;
    }

    /** null for an unknown value. */
    public static OrderTypeEnum getByValue(int value) {
        for (OrderTypeEnum e : values()) {
            // The stored Integer is unboxed and compared by value, so getByValue(2) returns
            // RESERVE and getByValue(3) falls through to null.
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
