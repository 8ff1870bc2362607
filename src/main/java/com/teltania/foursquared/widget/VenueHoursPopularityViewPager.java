package com.teltania.foursquared.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltania.foursquared.R;
import com.teltania.foursquared.adapter.HoursPopularityPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager with one page of hourly popularity per day name, kept in step with a row of indicator
 * dots.
 */
public final class VenueHoursPopularityViewPager extends LinearLayout {
    /**
     * Handle day selection events.
     */
    public interface DaySelectedListener {
        void onDaySelected(String day);
    }

    @BindView(R.id.indicators) ViewPagerIndicatorDots indicators;
    @BindView(R.id.viewPager) ViewPager viewPager;

    private DaySelectedListener dayListener;
    private final List<String> dayNames;
    private final ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {
                @Override public void onPageScrollStateChanged(int state) { }
                @Override public void onPageScrolled(int position, float positionOffset,
                        int positionOffsetPixels) { }
                // Swipes must update the dots by hand; the day listener given to
                // setHoursPopularity is expected to be non-null.
                @Override public void onPageSelected(int position) {
                    indicators.getPageChangeListener().onPageSelected(position);
                    // Page positions follow dayNames order because the adapter's lists come from a
                    // map filled in that order.
                    final String day = dayNames.get(position);
                    dayListener.onDaySelected(day);
                }
            };

    public VenueHoursPopularityViewPager(Context context) {
        this(context, null);
    }

    public VenueHoursPopularityViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VenueHoursPopularityViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_venue_hours_popularity_view_pager, this);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);

        // Get the names of the days of the week
        dayNames = Arrays.asList(getResources().getStringArray(R.array.week));
    }

    /**
     * Shows one page of hourly popularity per day and scrolls to the current day.
     */
    public void setHoursPopularity(List<Integer> hoursPopularity, DaySelectedListener listener) {
        this.dayListener = listener;

        // Group items by day of the week
        final Map<String, List<Integer>> groupedDays = groupByDay(dayNames, hoursPopularity);

        // Setup adapter for ViewPager
        final List<List<Integer>> days = new ArrayList<>(groupedDays.values());
        // Used both to mark today in the adapter and to pick the first page shown.
        final int currentIndex = getCurrentDayOfWeekIndex();
        final HoursPopularityPagerAdapter adapter =
                new HoursPopularityPagerAdapter(getContext(), days, currentIndex);

        // Setup indicators
        indicators.setNumberOfIndicators(adapter.getCount());
        // Tapping a dot scrolls the pager, and that fires onPageSelected and with it the day
        // listener.
        indicators.setViewPagerDotSelectedListener(position -> setCurrentDay(position));

        // Set indicator page state listener
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Apply adapter and scroll to the current day
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex, true);
    }

    void setCurrentDay(int position) {
        // Scroll to the selected day in the ViewPager
        viewPager.setCurrentItem(position, true);
    }

    private static int getCurrentDayOfWeekIndex() {
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so this returns 0 to 6 with Sunday as
        // 0.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Splits the hourly histogram into 24-hour lists keyed by day name, with the hours of the
     * last day moved to the front.
     */
    private static LinkedHashMap<String, List<Integer>> groupByDay(List<String> days, List<Integer> hoursPopularityHistogram) {
        // We need 24 hours for each day
        final int numDays = days.size();
        // With 7 day names this is 168 values.
        final int countOfHours = numDays * 24;
        if (hoursPopularityHistogram.size() != countOfHours) {
            throw new IllegalStateException("hoursPopularityHistogram must have " +
                    "{7 days * 24 hours} items in it");
        }

        // Move the last day's hours to the front, copying into a new list
        final List<Integer> remappedList = new ArrayList<>(hoursPopularityHistogram.size());
        // With 7 days the result is items 144 to 167 followed by items 0 to 143.
        remappedList.addAll(hoursPopularityHistogram.subList(hoursPopularityHistogram.size() - 24,
                hoursPopularityHistogram.size()));
        remappedList.addAll(hoursPopularityHistogram.subList(0, 24 * (numDays - 1)));

        // Keeps insertion order so pages follow the day array; a repeated day name overwrites the
        // earlier entry and yields fewer pages.
        final LinkedHashMap<String, List<Integer>> groupedByDay = new LinkedHashMap<>();
        int offset = 0;
        for (String dayOfWeek : days) {
            // Each value is a view into remappedList, which is never changed afterwards, so the
            // views stay valid.
            final List<Integer> day = remappedList.subList(offset, offset + 24);
            groupedByDay.put(dayOfWeek, day);
            offset += 24;
        }
        return groupedByDay;
    }
}
