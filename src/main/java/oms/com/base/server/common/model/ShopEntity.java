package oms.com.base.server.common.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Shop status constants.
 */
public class ShopEntity {

    /**
     * Shop statuses counted as normal (2 and 3, as in the "status in (2,3)" queries of ShopDao).
     */
    public static final List<Integer> NORMAL_STATUS_TYPE_LIST = Collections.unmodifiableList(Arrays.asList(2, 3));
}
