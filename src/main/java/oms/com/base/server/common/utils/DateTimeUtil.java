package oms.com.base.server.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

    /** "yyyy-MM-dd HH:mm:ss"; null for a null date. */
    public static String formatTime(Date date) {
        return formatTime(date, "yyyy-MM-dd HH:mm:ss");
    }

    /** null for a null date. */
    public static String formatTime(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /** Hour of day, 0-23. */
    public static int getHour(Date date) {
        return field(date, Calendar.HOUR_OF_DAY);
    }

    /** Minute within the hour, 0-59. */
    public static int getMinuteOfDate(Date date) {
        return field(date, Calendar.MINUTE);
    }

    private static int field(Date date, int field) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }
}
