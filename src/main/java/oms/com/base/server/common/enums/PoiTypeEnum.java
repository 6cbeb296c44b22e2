package oms.com.base.server.common.enums;

/**
 * Poi types (poi.type): 1 direct shop, 2 online-trade poi, 3 factory. The display is the type
 * list matched with FIND_IN_SET; value 0 stands for every type.
 */
public enum PoiTypeEnum {
    POI_TYPE_ALL(0, "1,2,3"),
    POI_TYPE_DIRECT(1, "1"),
    POI_TYPE_FACTORY(3, "3");

    private final Integer value;
    private final String display;

    PoiTypeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    /** null for an unknown value. */
    public static PoiTypeEnum getByValue(int value) {
        for (PoiTypeEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
