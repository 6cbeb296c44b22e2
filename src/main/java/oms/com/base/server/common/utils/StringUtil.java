package oms.com.base.server.common.utils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return StringUtils.isNotEmpty(s);
    }

    public static boolean isBlank(String s) {
        return StringUtils.isBlank(s);
    }

    public static boolean isNotBlank(String s) {
        return StringUtils.isNotBlank(s);
    }

    /** The value as a long; 0 when it is null or not a whole number. */
    public static long toLongValue(Object o) {
        return o == null ? 0L : NumberUtils.toLong(o.toString().trim());
    }

    /** The value as an int; 0 when it is null or not a whole number. */
    public static int toIntValue(Object o) {
        return o == null ? 0 : NumberUtils.toInt(o.toString().trim());
    }
}
