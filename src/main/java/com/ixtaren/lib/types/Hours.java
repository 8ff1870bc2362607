/*
 * Describes opening hours as immutable AutoValue classes: an open flag, status text, per-day data
 * and grouped timeframes. Each timeframe holds open periods and labelled segments. Every class
 * exposes a static typeAdapter that Gson uses to parse it. The adapters for Hours and TimeFrame
 * install defaults for fields the JSON leaves out.
 */
package com.ixtaren.lib.types;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.List;

@AutoValue
public abstract class Hours implements Parcelable, FoursquareType {
    /**
     * When the JSON has no timeframes, getTimeframes returns an empty Group rather than null, so
     * callers can iterate it without a null check.
     */
    public static TypeAdapter<Hours> typeAdapter(Gson gson) {
        return new $AutoValue_Hours.GsonTypeAdapter(gson)
                .setDefaultTimeframes(new Group<TimeFrame>());
    }

    public abstract boolean isOpen();

    public abstract RichStatus getRichStatus();

    public abstract String getStatus();

    public abstract List<DayData> getDayData();

    public abstract Group<TimeFrame> getTimeframes();

    @AutoValue
    public abstract static class TimeFrame implements FoursquareType, Parcelable {
        /**
         * When the JSON omits these fields, includesToday defaults to false, and open and segments
         * default to empty Groups.
         */
        public static TypeAdapter<TimeFrame> typeAdapter(Gson gson) {
            return new $AutoValue_Hours_TimeFrame.GsonTypeAdapter(gson)
                    .setDefaultIncludesToday(false)
                    .setDefaultOpen(new Group<Open>())
                    .setDefaultSegments(new Group<Segment>());
        }

        public abstract String getDays();

        public abstract boolean getIncludesToday();

        public abstract Group<Open> getOpen();

        public abstract Group<Segment> getSegments();

        /**
         * Common view of Open and Segment, so code can render either kind through getRenderedTime.
         * Neither class declares it itself, so AutoValue treats it as an abstract property of
         * both.
         */
        public interface TimeFrameSegment {
            String getRenderedTime();
        }

        @AutoValue
        public abstract static class Open implements FoursquareType, Parcelable, TimeFrameSegment {
            public static TypeAdapter<Open> typeAdapter(Gson gson) {
                return new $AutoValue_Hours_TimeFrame_Open.GsonTypeAdapter(gson);
            }
        }

        @AutoValue
        public abstract static class Segment implements FoursquareType, Parcelable, TimeFrameSegment {
            public static TypeAdapter<Segment> typeAdapter(Gson gson) {
                return new $AutoValue_Hours_TimeFrame_Segment.GsonTypeAdapter(gson);
            }

            /**
             * Only Segment carries a label, in addition to the shared rendered time.
             */
            public abstract String getLabel();
        }
    }

    @AutoValue
    public abstract static class DayData implements FoursquareType, Parcelable {
        public static TypeAdapter<DayData> typeAdapter(Gson gson) {
            return new $AutoValue_Hours_DayData.GsonTypeAdapter(gson);
        }

        public abstract int getDay();

        public abstract boolean getIsClosed();

        public abstract boolean getIsToday();

        public abstract List<VenueHoursResponse.Interval> getOpen();

        public abstract TextEntities getText();
    }

    @AutoValue
    public abstract static class RichStatus implements FoursquareType, Parcelable {
        public static TypeAdapter<RichStatus> typeAdapter(Gson gson) {
            return new $AutoValue_Hours_RichStatus.GsonTypeAdapter(gson);
        }

        public abstract List<Entity> getEntities();

        public abstract String getText();
    }
}
