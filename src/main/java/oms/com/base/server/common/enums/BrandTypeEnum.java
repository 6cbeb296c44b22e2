package oms.com.base.server.common.enums;

/**
 * Cloud printer brands: the value is print_channel.brand_code, the display the name of the
 * CloudPrinter bean that serves the brand.
 */
public enum BrandTypeEnum {
    CLOUD_PRINTER("1", "cloudPrinter");

    private final String value;
    private final String display;

    BrandTypeEnum(String value, String display) {
        this.value = value;
        this.display = display;
    }

    public String getDisplay() {
        return display;
    }

    /** null for an unknown brand code. */
    public static BrandTypeEnum getByValue(String value) {
        for (BrandTypeEnum e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
