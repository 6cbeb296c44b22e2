package oms.com.base.server.common.enums;

/**
 * Delivery providers. The code is the stored logistics type (poi_logistics_channel and the
 * channel_type of tenant_data_statistics_delivery); "ZP" (self-delivery) is not one of them.
 */
public enum LogisticsEnum {
    UU("UU", "UU跑腿"),
    DADA("DADA", "达达"),
    SS("SS", "闪送"),
    SFTC("SFTC", "顺丰同城"),
    FENGNIAOODS("FENGNIAOODS", "蜂鸟即配"),
    MTZBODS("MTZBODS", "美团众包"),
    FENNIAOZBODS("FENNIAOZBODS", "蜂鸟众包");

    private final String code;
    private final String display;

    LogisticsEnum(String code, String display) {
        this.code = code;
        this.display = display;
    }

    public String code() {
        return code;
    }

    /** The provider's name for a code; null for an unknown code. */
    public static String getDisplayByValue(String code) {
        for (LogisticsEnum e : values()) {
            if (e.code.equals(code)) {
                return e.display;
            }
        }
        return null;
    }
}
