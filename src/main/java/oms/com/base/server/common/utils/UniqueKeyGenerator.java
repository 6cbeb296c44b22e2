package oms.com.base.server.common.utils;

import cn.hutool.core.util.IdUtil;

public class UniqueKeyGenerator {

    /** A new unique id (snowflake: time, node and sequence) for a view_id column. */
    public static Long generateViewId() {
        return IdUtil.getSnowflakeNextId();
    }
}
