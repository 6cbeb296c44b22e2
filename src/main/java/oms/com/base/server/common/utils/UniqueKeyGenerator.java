package oms.com.base.server.common.utils;

import com.igoodsale.framework.utils.SnowFlakeUtils;

public class UniqueKeyGenerator {

    /** A new unique id (snowflake: time, node and sequence) for a view_id column. */
    public static Long generateViewId() {
        return SnowFlakeUtils.getId();
    }
}
