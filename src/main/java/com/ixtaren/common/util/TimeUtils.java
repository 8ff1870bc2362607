package com.ixtaren.common.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.ixtaren.common.R;

/**
 * Times as the screens show them.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * How long ago the time (in seconds since the epoch) was, e.g. "3 hours ago"; under a minute
     * ago reads as R.string.just_now.
     */
    public static CharSequence getRelativeTime(long timeSeconds, Context context) {
        long timeMs = timeSeconds * 1000L;
        long now = System.currentTimeMillis();
        if (Math.abs(now - timeMs) < DateUtils.MINUTE_IN_MILLIS) {
            return context.getString(R.string.just_now);
        }
        return DateUtils.getRelativeTimeSpanString(timeMs, now, DateUtils.MINUTE_IN_MILLIS);
    }
}
