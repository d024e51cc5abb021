/*
 * Formats Unix timestamps in seconds using SimpleDateFormat patterns, with the device's default
 * locale and time zone, so the same instant can format differently on different devices.
 */
package com.zenrano.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static final String YEAR_MONTH_DAY_FORMAT = "yyyy-MM-dd";
    public static final String MONTH_DAY_FORMAT      = "MMM d";
    public static final String MONTH_TEXT_DAY_FORMAT = "MMMM d";
    public static final String MONTH_DAY_TIME_FORMAT = "MMM d  '|'  H:mm";

    public static String formatUnixTimeStamp(final long unixTimeStamp, String inFormat) {
        Date date = new Date(unixTimeStamp * 1000);
        SimpleDateFormat format = new SimpleDateFormat(inFormat);
        return format.format(date);
    }

}
