/*
 * Models a venue's opening hours and popular hours as two Timeframes objects. Each Timeframes is a
 * list of Timeframe entries, and each entry pairs a set of day indices with a list of Interval
 * time ranges stored as strings. Callers usually go through Timeframes.getIntervalsGroupedByDay,
 * which turns each day index into a DayOfWeek and collects every interval under each day it
 * applies to. Interval converts its raw strings to Date objects only when asked, using one shared
 * static formatter. Every type here is Parcelable, and each reads its fields back in the same
 * order it writes them.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

/**
   * Opening hours and popular hours of a venue.
   */
public class VenueHoursResponse implements Parcelable, FoursquareType {

    private Timeframes popular;
    private Timeframes hours;

    public VenueHoursResponse() {
    }

    protected VenueHoursResponse(Parcel in) {
        // Reads popular before hours, matching the order in writeToParcel; swapping either side
        // would put each Timeframes into the other field.
        popular = in.readParcelable(Timeframes.class.getClassLoader());
        hours = in.readParcelable(Timeframes.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(popular, flags);
        dest.writeParcelable(hours, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VenueHoursResponse> CREATOR = new Creator<VenueHoursResponse>() {
        @Override
        public VenueHoursResponse createFromParcel(Parcel in) {
            return new VenueHoursResponse(in);
        }

        @Override
        public VenueHoursResponse[] newArray(int size) {
            return new VenueHoursResponse[size];
        }
    };

    /**
     * A list of timeframes indicating when the venue is usually popular. There may be more than one timeframe for a particular day.
     */
    public Timeframes getPopular() {
        return popular;
    }

    /**
     * A list of timeframes indicating when the venue is open or closed. There may be more than one timeframe for a particular day.
     */
    public Timeframes getHours() {
        return hours;
    }

    public static class Timeframes implements Parcelable, FoursquareType {
        public Timeframes() {
        }

        protected Timeframes(Parcel in) {
            // A null list written by writeTypedList comes back as null here, so getTimeframes can
            // return null after a round trip.
            timeframes = in.createTypedArrayList(Timeframe.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(timeframes);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Timeframes> CREATOR = new Creator<Timeframes>() {
            @Override
            public Timeframes createFromParcel(Parcel in) {
                return new Timeframes(in);
            }

            @Override
            public Timeframes[] newArray(int size) {
                return new Timeframes[size];
            }
        };

        private List<Timeframe> timeframes;

        /**
         * Returns a map with an entry for every DayOfWeek, so callers can look up any day without
         * a null check, and days with no timeframe map to an empty list. For example, a Timeframe
         * with days {1, 2} and intervals A and B adds A and B to both days' lists. A second
         * Timeframe on day 2 with interval C then makes that day's list A, B, C. Intervals are
         * appended in timeframe order, not merged or sorted, and the same Interval object can sit
         * in several days' lists.
         */
        public EnumMap<DayOfWeek, List<Interval>> getIntervalsGroupedByDay() {
            EnumMap<DayOfWeek, List<Interval>> timeFrameMap = new EnumMap<DayOfWeek, List<Interval>>(DayOfWeek.class);

            for (DayOfWeek dayOfWeek : DayOfWeek.values())
                timeFrameMap.put(dayOfWeek, new ArrayList<Interval>());

            List<Timeframe> timeframes = getTimeframes();
            // With no timeframes, the map still holds every day, each with an empty list.
            if (timeframes != null) {
                for (Timeframe timeframe : timeframes) {
                    // getDaysApplicable returns an EnumSet, so a day index repeated within one
                    // Timeframe adds its intervals only once.
                    for (DayOfWeek dayOfWeek : timeframe.getDaysApplicable())
                        timeFrameMap.get(dayOfWeek).addAll(timeframe.getOpen());
                }
            }

            return timeFrameMap;
        }

        public List<Timeframe> getTimeframes() {
            return timeframes;
        }
    }

    public static class Timeframe implements Parcelable, FoursquareType {
        public Timeframe() {
        }

        protected Timeframe(Parcel in) {
            days = in.createIntArray();
            open = in.createTypedArrayList(Interval.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeIntArray(days);
            dest.writeTypedList(open);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Timeframe> CREATOR = new Creator<Timeframe>() {
            @Override
            public Timeframe createFromParcel(Parcel in) {
                return new Timeframe(in);
            }

            @Override
            public Timeframe[] newArray(int size) {
                return new Timeframe[size];
            }
        };

        private int[] days;
        private List<Interval> open;

        /**
         * Converts each raw day index through the DayOfWeek mapping; because the result is a set,
         * duplicate indices collapse into one entry.
         */
        public EnumSet<DayOfWeek> getDaysApplicable() {
            EnumSet<DayOfWeek> daysApplicable = EnumSet.noneOf(DayOfWeek.class);
            for (int dayIndex : days) {
                daysApplicable.add(DayOfWeek.fromFoursquareDayIndex(dayIndex));
            }
            return daysApplicable;
        }

        public List<Interval> getOpen() {
            // Falls back to an empty, immutable list so callers can iterate without a null check.
            return open != null ? open : Collections.<Interval>emptyList();
        }
    }

    public static class Interval implements Parcelable, FoursquareType {
        /**
         * Parses times of day as a two-digit hour and a two-digit minute, for example "0930". With
         * no date fields in the pattern, the Date falls on the first day of the epoch in the
         * default time zone.
         */
        private static SimpleDateFormat FORMAT_INTERVALS = new SimpleDateFormat("HHmm", Locale.getDefault());

        public Interval() {
        }

        protected Interval(Parcel in) {
            start = in.readString();
            end = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(start);
            dest.writeString(end);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Interval> CREATOR = new Creator<Interval>() {
            @Override
            public Interval createFromParcel(Parcel in) {
                return new Interval(in);
            }

            @Override
            public Interval[] newArray(int size) {
                return new Interval[size];
            }
        };

        private String start;
        private String end;

        public Date getStart() {
            return parseDateString(start);
        }

        public Date getEnd() {
            return parseDateString(end);
        }

        /**
         * Returns null for a null string and otherwise the parsed Date. Input the formatter cannot
         * parse becomes an unchecked RuntimeException wrapping the ParseException. Trace: "+0130"
         * becomes "0130" and parses to 01:30, so the returned Date carries no mark that the time
         * falls on the following day.
         */
        private static Date parseDateString(String rawDate) {
            if (rawDate == null) {
                return null;
            }
            // Times past midnight carry a leading "+"
            String stripped = rawDate.replace("+", "");
            try {
                return FORMAT_INTERVALS.parse(stripped);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
