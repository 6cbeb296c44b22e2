package oms.com.base.server.common.enums;

/**
 * Order query conditions (the types of OrderDto's orderStatus, orderTime and sort).
 */
public class OrderConditionsEnum {

    /** Order status sets; the display is the comma list put into "o.status in(...)", blank for all. */
    public enum OrderStatusCollectionEnum {
        ALL(""),
        VALID("1,2,3"),
        CANCELLED("4");

        private final String display;

        OrderStatusCollectionEnum(String display) {
            this.display = display;
        }

        public String getDisplay() {
            return display;
        }
    }

    /** Which time the date range applies to. */
    public enum OrderTimeEnum {
        ARRIVE_TIME(1),
        CREATE_TIME(2);

        private final Integer value;

        OrderTimeEnum(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }
    }

    public enum OrderSortEnum {
        SORT_NUMBER_ASC,
        SORT_ARRIVETIME_DESC,
        SORT_CREATETIME_ASC,
        SORT_CREATETIME_DESC,
        SORT_ACTUALINCOME_ASC,
        SORT_ACTUALINCOME_DESC,
        SORT_SHOP_SUPPLIER_ASC,
        SORT_SHOP_SUPPLIER_DESC,
        SORT_FACTORY_SUPPLIER_ASC,
        SORT_FACTORY_SUPPLIER_DESC
    }
}
