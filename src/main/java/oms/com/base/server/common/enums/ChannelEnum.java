package oms.com.base.server.common.enums;

/**
 * Sales channels; the value is channel.id (also shop.channel_id, tenant_channel.channel_id and the
 * numeric channel_type of the statistics tables). 11 is the offline shop that a new poi gets,
 * 18 the tenant's own WAP/mini-program channel (UserDao, CityDao).
 */
public enum ChannelEnum {
    CHANNEL_MT(1, "美团外卖"),
    CHANNEL_ELMWM(2, "饿了么外卖"),
    CHANNEL_MTSG(3, "美团闪购"),
    CHANNEL_ELMLS(4, "饿了么零售"),
    CHANNEL_TG(5, "美团点评"),
    CHANNEL_MTTG(6, "美团团购"),
    CHANNEL_DYTG(7, "抖音团购"),
    CHANNEL_KB(8, "口碑"),
    CHANNEL_BDWM(9, "百度外卖"),
    CHANNEL_BD_WL(10, "百度物流"),
    CHANNEL_OFFLINE_SHOP(11, "线下门店"),
    CHANNEL_TIANJIE(12, "天街"),
    CHANNEL_WAP(18, "微商城");

    private final Integer value;
    private final String display;

    ChannelEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    /** null for an unknown id. */
    public static ChannelEnum getByValue(Integer value) {
        for (ChannelEnum e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
