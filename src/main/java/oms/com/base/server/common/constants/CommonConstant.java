package oms.com.base.server.common.constants;

public class CommonConstant {

    /** city.status of a normal (open) city, as in CityDao's "status = 1" queries. */
    public static final int CITY_STATUS_NORMAL = 1;
}
