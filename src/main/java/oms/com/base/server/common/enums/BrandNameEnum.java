package oms.com.base.server.common.enums;

/**
 * Printer brand names shown for print_channel.brand_code (the codes of BrandTypeEnum).
 */
public enum BrandNameEnum {
    CLOUD_PRINTER("1", "云打印机");

    private final String code;
    private final String display;

    BrandNameEnum(String code, String display) {
        this.code = code;
        this.display = display;
    }

    /** The brand's name for a brand code; null for an unknown code. */
    public static String getValue(String code) {
        for (BrandNameEnum e : values()) {
            if (e.code.equals(code)) {
                return e.display;
            }
        }
        return null;
    }
}
