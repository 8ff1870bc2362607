package com.ixtaren.common.adapter;

import com.ixtaren.lib.types.DayOfWeek;
import com.ixtaren.lib.types.VenueHoursResponse;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;

/**
 * A venue's opening hours as rows for a list: one row per day of the week, Monday first, with the
 * day's open intervals.
 */
public final class HoursItems {

    private HoursItems() {
    }

    /**
     * One day: its name and its intervals ("9:00 AM - 5:00 PM"); no intervals means closed.
     */
    public static final class Item {
        private final String day;
        private final List<String> intervals;

        public Item(String day, List<String> intervals) {
            this.day = day;
            this.intervals = intervals;
        }

        public String getDay() {
            return day;
        }

        public List<String> getIntervals() {
            return intervals;
        }
    }

    /**
     * The rows for the given hours; none for null.
     */
    public static List<Item> from(VenueHoursResponse.Timeframes timeframes) {
        if (timeframes == null) {
            return Collections.emptyList();
        }
        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
        EnumMap<DayOfWeek, List<VenueHoursResponse.Interval>> byDay = timeframes.getIntervalsGroupedByDay();
        List<Item> items = new ArrayList<>();
        for (DayOfWeek day : DayOfWeek.values()) {
            List<String> intervals = new ArrayList<>();
            for (VenueHoursResponse.Interval interval : byDay.get(day)) {
                intervals.add(format.format(interval.getStart()) + " - " + format.format(interval.getEnd()));
            }
            items.add(new Item(day.getLongDisplayName(), intervals));
        }
        return items;
    }
}
