package com.teltania.foursquared.widget;

import java.util.List;

/**
 * The popularity counts of one day, one per hour from the chart's day start, whether that day is
 * today, and the largest count of the week the curve is scaled to.
 */
public final class HourlyPopularity {
    private final List<Integer> counts;
    private final boolean today;
    private final int maxCount;

    public HourlyPopularity(List<Integer> counts, boolean today, int maxCount) {
        this.counts = counts;
        this.today = today;
        this.maxCount = maxCount;
    }

    public List<Integer> getCounts() {
        return counts;
    }

    public boolean isToday() {
        return today;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
