/*
 * Lists the push message types with their numeric code, name and business category, and finds a
 * type by its code with a linear scan. Each type belongs to either ORDER (1) or DELIVERY (2);
 * TYPE_ORDER_IGNORE_DELIVERY sits under DELIVERY though its name starts with ORDER.
 */
package oms.com.base.server.common.enums.goeasy;

/**
 * Push message types (goeasy_message.type, the "type" of a push, UMeng busiCode/busiStyle), each
 * in a business category (goeasy_message.business_type).
 */
public enum MessagePushTypeEnum {
    /**
     * Codes run 1 to 15 without gaps or repeats, so each code maps to exactly one constant.
     */
    TYPE_NEW_ORDER(1, "新订单", BusinessTypeEnum.ORDER),
    TYPE_ORDER_CANCEL(2, "订单取消", BusinessTypeEnum.ORDER),
    TYPE_ORDER_REFUND(3, "订单退款", BusinessTypeEnum.ORDER),
    TYPE_ORDER_MODIFY(4, "订单修改", BusinessTypeEnum.ORDER),
    TYPE_ORDER_IGNORE_DELIVERY(5, "忽略配送", BusinessTypeEnum.DELIVERY),
    TYPE_ORDER_REMOVE(6, "订单删除", BusinessTypeEnum.ORDER),
    TYPE_DELIVERY_NEW(7, "配送下单", BusinessTypeEnum.DELIVERY),
    TYPE_DELIVERY_CREATE(8, "配送接单", BusinessTypeEnum.DELIVERY),
    TYPE_DELIVERY_CANCEL(9, "配送取消", BusinessTypeEnum.DELIVERY),
    TYPE_DELIVERY_FINISHED(10, "配送完成", BusinessTypeEnum.DELIVERY),
    TYPE_DELIVERY_TIMEOUT(11, "配送接单超时", BusinessTypeEnum.DELIVERY),
    TYPE_DELIVERY_REASSIGN(12, "配送重新接单", BusinessTypeEnum.DELIVERY),
    TYPE_DELIVERY_TRANSFER(13, "配送员变更", BusinessTypeEnum.DELIVERY),
    TYPE_ORDER_TIMEOUT_NOTIFY(14, "预定单发单提醒", BusinessTypeEnum.ORDER),
    /** Silent: pushed so clients refresh, never stored. */
    TYPE_ORDER_STATUS_UPDATE(15, "订单状态已变更", BusinessTypeEnum.ORDER);

    /** Business categories of push messages. */
    public enum BusinessTypeEnum {
        ORDER(1),
        DELIVERY(2);

        private final Integer value;

        BusinessTypeEnum(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }
    }

    private final Integer value;
    private final String display;
    /**
     * Fixed per constant; for instance TYPE_DELIVERY_TIMEOUT has code 11 in the DELIVERY category.
     */
    private final BusinessTypeEnum businessTypeEnum;

    MessagePushTypeEnum(Integer value, String display, BusinessTypeEnum businessTypeEnum) {
        this.value = value;
        this.display = display;
        this.businessTypeEnum = businessTypeEnum;
    }

    public Integer getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    public BusinessTypeEnum getBusinessTypeEnum() {
        return businessTypeEnum;
    }

    /** null for an unknown value. */
    public static MessagePushTypeEnum getByValue(Integer value) {
        for (MessagePushTypeEnum e : values()) {
            // Calls equals on the stored Integer, so a null argument returns null; getByValue(9)
            // gives TYPE_DELIVERY_CANCEL and getByValue(16) gives null.
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
