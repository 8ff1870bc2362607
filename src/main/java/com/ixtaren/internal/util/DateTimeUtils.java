package com.ixtaren.internal.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateTimeUtils {
    private DateTimeUtils() {
    }

    /**
     * The current time in the given SimpleDateFormat pattern, in the device's time zone.
     */
    public static String getNowStringInFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
