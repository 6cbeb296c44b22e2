// Stand-in for the maker's framework (com.igoodsale.framework), which no package registry serves.
package com.igoodsale.framework.utils;

import cn.hutool.core.util.IdUtil;

/**
 * Snowflake ids, from hutool's generator.
 */
public class SnowFlakeUtils {

    public static long getId() {
        return IdUtil.getSnowflakeNextId();
    }
}
