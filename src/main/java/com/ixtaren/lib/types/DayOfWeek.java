package com.ixtaren.lib.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * The constants are ordered Monday first. This order defines the Foursquare index (MONDAY=1 …
 * SUNDAY=7), while javaCalendarDayIndex keeps Calendar's numbering (SUNDAY=1, MONDAY=2 …
 * SATURDAY=7). Reordering the constants changes every Foursquare index.
 */
public enum DayOfWeek {
    MONDAY(Calendar.MONDAY),
    TUESDAY(Calendar.TUESDAY),
    WEDNESDAY(Calendar.WEDNESDAY),
    THURSDAY(Calendar.THURSDAY),
    FRIDAY(Calendar.FRIDAY),
    SATURDAY(Calendar.SATURDAY),
    SUNDAY(Calendar.SUNDAY);

    private final int javaCalendarDayIndex;

    DayOfWeek(int javaCalendarDayIndex) {
        this.javaCalendarDayIndex = javaCalendarDayIndex;
    }

    /**
     * Get the long display name of the day of week, using the default locale
     * @return day of week name, like "Sunday", "Monday"
     */
    public String getLongDisplayName() {
        return getLongDisplayName(null);
    }

    /**
     * Get the long display name of the day of week, using the provided locale
     *
     * @param locale locale to use in day of week name
     * @return day of week name, like "Sunday", "Monday"
     */
    public String getLongDisplayName(Locale locale) {
        DateFormatSymbols dfSymbols = dateFormatSymbolsFor(locale);
        // getWeekdays is indexed by Calendar day constants, and slot 0 is unused. The stored
        // Calendar value can therefore index it directly.
        return dfSymbols.getWeekdays()[javaCalendarDayIndex];
    }

    /**
     * Get the short display name of the day of week, using the default locale
     * @return day of week name, like "Sun", "Mon"
     */
    public String getShortDisplayName() {
        return getShortDisplayName(null);
    }

    /**
     * Get the short display name of the day of week, using the provided locale
     * @return day of week name, like "Sun", "Mon"
     */
    public String getShortDisplayName(Locale locale) {
        DateFormatSymbols dfSymbols = dateFormatSymbolsFor(locale);
        return dfSymbols.getShortWeekdays()[javaCalendarDayIndex];
    }

    private static DateFormatSymbols dateFormatSymbolsFor(Locale locale) {
        // A null locale falls back to the default locale.
        if (locale == null) {
            return DateFormatSymbols.getInstance();
        }
        return DateFormatSymbols.getInstance(locale);
    }

    public int getFoursquareDayIndex() {
        // Example: MONDAY has ordinal 0, so it returns 1. SUNDAY has ordinal 6, so it returns 7.
        return ordinal()+1;
    }

    public int getJavaCalendarDayIndex() {
        return javaCalendarDayIndex;
    }

    public static DayOfWeek fromFoursquareDayIndex(int index) {
        // Expects 1 to 7. Any other value throws ArrayIndexOutOfBoundsException, not
        // IllegalArgumentException.
        return DayOfWeek.values()[index - 1];
    }

    /**
     * Linear search over the seven constants. Example: Calendar.SUNDAY (1) returns SUNDAY.
     */
    public static DayOfWeek fromJavaCalendarDayIndex(int index) {
        DayOfWeek[] daysOfWeek = DayOfWeek.values();
        for (DayOfWeek dayOfWeek : daysOfWeek) {
            if (dayOfWeek.javaCalendarDayIndex == index) {
                return dayOfWeek;
            }
        }

        throw new IllegalArgumentException("index invalid, must be one of Calendar.SUNDAY ~ Calendar.SATURDAY constants");
    }

    @Retention(RetentionPolicy.SOURCE) // fields are only needed at compile time
    public @interface DayOfWeekInt {
    }
}
