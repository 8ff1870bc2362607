package com.teltania.foursquared.util;

import android.content.res.Resources;

import com.teltania.foursquared.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Utility class to support human-readable date strings. getDateTextForDayMonthYear() 
 * is for making reader-readable date strings from backend dates. formattedDateRelativeToReferenceDate()
 * describes how long ago a timestamp was, relative to the current time.
 */
public class  DateStringFormatter {
    
    /**
     * Thresholds for the relative buckets; each is compared against the difference already divided
     * into that unit.
     */
    private static final long kOneMinuteInSeconds = 60;
    private static final long kOneHourInMinutes = 60;
    private static final long kOneDayInHours = 24;
    private static final long kOneWeekInDays = 7;
    private static final long kFourWeeksInDays = 28;
    
    /**
     * These formatters take the device default locale and time zone when the class loads, so
     * output such as "Mon Mar 15" follows that locale.
     */
    private final static SimpleDateFormat shortFormatterDays1 = new SimpleDateFormat("h:mm a");
    private final static SimpleDateFormat shortFormatterDays2 = new SimpleDateFormat("EEE h:mm a"); // Mon 3:40 PM
    
    private final static SimpleDateFormat shortFormatterYears1 = new SimpleDateFormat("EEE MMM d"); //  Mon Mar 15
    private final static SimpleDateFormat shortFormatterYears2 = new SimpleDateFormat("EEE MMM d yyyy"); //  Mon Mar 15 2011
    private static final String DATE_FORMAT_INPUT = "dd/MM/yyyy";
    private static final String DATE_FORMAT_OUTPUT = "MMMM d, yyyy";
    
    /**
     * Returns strings formatted using these rules:
     * (note: Most of these strings are Android resources defined elsewhere)
     * 
     * - If in the future or less than 10 seconds, just return "Just now" 
     * - If less than 1 minute, return  "# seconds ago"
     * - If less than 1 hour, return  "# minutes ago"
     * - If less than 1 day, return  "# hours ago"
     * - If less than 1 week, return "# days ago"
     * - If less than 4 weeks, return "# weeks ago"
     * - Otherwise for the current year, DAY MMM d   (Mon Mar 15)
     * - Otherwise for not-current year, DAY MMM d yyyy   (Mon Mar 15 2011)
     * 
     * @param res Resources used to look up strings in xml strings resources
     * @param timeThenSecsSinceEpoch Timestamp in seconds since 1970
     * @return The formatted string as shown above.
     */
    public static String formattedDateRelativeToReferenceDate(Resources res, long timeThenSecsSinceEpoch) {
        String formattedDate = null;
        // Both times are whole seconds, because the millisecond clock is truncated here. Every
        // difference below therefore counts seconds.
        long timeNowSecsSinceEpoch = System.currentTimeMillis() / 1000L;
        
        // This is negative when the timestamp is in the future, and the first branch below absorbs
        // that case.
        long diffMs = timeNowSecsSinceEpoch - timeThenSecsSinceEpoch;
        // Integer division floors each unit separately. For example, 90061 s gives 1 day, 25 hours
        // and 1501 minutes; only the bucket chosen below is shown.
        long diffDays = diffMs / (24 * 60 * 60);
        // Weeks are only shown for 7 to 27 days, so this is 1 to 3 there. For example, 20 days
        // gives 2.
        long diffWeeks = diffMs / (7 * 24 * 60 * 60);
        long diffHours = diffMs / (60 * 60);
        long diffMinutes = diffMs / 60;
        long diffSeconds = diffMs;
        
        // Timestamps in the future are treated the same as very recent ones.
        if (diffMs <= 0 || diffMs < 10) {
            // Just now
            formattedDate = res.getString(R.string.rel_time_just_now);
        } else if (diffDays >= kFourWeeksInDays) {
            // 4 Weeks or more? Then go to exact month.day like: Mar 15 2011
            final boolean sameYear = isThisYear(timeThenSecsSinceEpoch);
            if (diffDays == 0) {
                // localized numeric equivalent to: "3:50 PM"
                formattedDate = shortFormatterDays1.format(new Date(timeThenSecsSinceEpoch*1000));
            } else if (diffDays == -1) {
                // localized numeric equivalent to: "Thu 3:50 PM"
                formattedDate = shortFormatterDays2.format(new Date(timeThenSecsSinceEpoch*1000));
            } else if (sameYear) {
                // localized numeric equivalent to: "Thu Mar 15"
                formattedDate = shortFormatterYears1.format(new Date(timeThenSecsSinceEpoch*1000));
            } else {
                // localized numeric equivalent to: "Thu Mar 15 2011"
                formattedDate = shortFormatterYears2.format(new Date(timeThenSecsSinceEpoch*1000));
            }
        } else if (diffSeconds < kOneMinuteInSeconds) {
            // between 10 and 60 seconds ago
            formattedDate = res.getString(
                    diffSeconds == 1 ? R.string.rel_time_seconds_singluar : R.string.rel_time_seconds_plural,
                    diffSeconds);
        } else if (diffMinutes < kOneHourInMinutes) {
            // between 1 and 60 minutes ago
            formattedDate = res.getString(
                    diffMinutes == 1 ? R.string.rel_time_minutes_singluar : R.string.rel_time_minutes_plural,
                    diffMinutes);
        } else if (diffHours < kOneDayInHours) {
            // between 1 and 24 hours ago
            formattedDate = res.getString(
                    diffHours == 1 ? R.string.rel_time_hour_singluar : R.string.rel_time_hour_plural,
                    diffHours);
        } else if (diffDays < kOneWeekInDays) {
            // between 1 and 7 days ago
            formattedDate = res.getString(
                    diffDays == 1 ? R.string.rel_time_day_singluar : R.string.rel_time_day_plural,
                    diffDays);
        } else {
            // between 1 and 4 weeks ago
            formattedDate = res.getString(
                    diffWeeks == 1 ? R.string.rel_time_week_singluar : R.string.rel_time_week_plural,
                    diffWeeks);
        }
        return formattedDate;
    }

    /**
     * @param timeSecsSinceEpoch seconds since 1970 
     * @return true if timeSecsSinceEpoch is during the current year in the current default timezone.
     */
    private static boolean isThisYear(long timeSecsSinceEpoch) {
        // Both calendars use the default time zone, so around New Year the result follows the
        // device zone.
        Calendar then = Calendar.getInstance();
        then.setTime(new Date(timeSecsSinceEpoch * 1000));
        
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
    }
    
    /**
     * 
     * @param year Calendar year
     * @param month_0_11 The zero-based calendar month value.
     * @param day Calendar day
     * @return returns a readable form of this date string in the format: MMMM d, yyyy
     */
    public static String getDateTextForDayMonthYear(int year, int month_0_11, int day) {
        // Builds d/M/yyyy with the month shifted to 1-based. For example, (2011, 2, 15) becomes
        // "15/3/2011", then "March 15, 2011" in an English locale.
        String str = new StringBuilder(String.valueOf(day)).append("/")
        .append(String.valueOf(month_0_11 + 1)).append("/")
        .append(String.valueOf(year)).toString();
        
        // Default SimpleDateFormat parsing is lenient, so out-of-range values roll over instead of
        // failing. For example, day 31 of month index 1 lands in March.
        SimpleDateFormat formatterIn = new SimpleDateFormat(DATE_FORMAT_INPUT);
        Date date = null;
        try {
            date = formatterIn.parse(str);
        } catch (ParseException e) {
            // Fall back to the unformatted date string.
            return str;
        }
 
        // The month name comes from the default locale.
        SimpleDateFormat formatterOut = new SimpleDateFormat(DATE_FORMAT_OUTPUT);
        return formatterOut.format(date);
    }
    
    /**
     * Uses today's day and month with the year moved back by yearsOffset. A 29 February shifted to
     * a non-leap year rolls over to 1 March during parsing.
     */
    public static String getDateTextForBirthday(int yearsOffset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis()); // get current year
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);

        int year = c.get(Calendar.YEAR) - yearsOffset;
        return getDateTextForDayMonthYear(year, month, day);        
    }
    
    /**
     * Only the fields of c are read; date does not affect the result.
     */
    public static String getDateTextForBirthdayFromDate(Date date, Calendar c) {
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        return getDateTextForDayMonthYear(year, month, day);        
    }
}
