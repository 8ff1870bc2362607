/*
 * Pages through days of integer values, showing one bar chart per day. The constructor takes the
 * largest value over all days once, so every page scales against the same maximum. instantiateItem
 * builds a new HourBarsView for each page and adds it to the container, destroyItem removes it,
 * and the view itself serves as the page key.
 */
package com.teltania.foursquared.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.teltania.foursquared.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * One page per day of a venue's hourly popularity: 24 bars from midnight, all days on the same
 * scale. On the page of the current day the bar of the current hour is drawn in the accent colour.
 */
public class HoursPopularityPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<List<Integer>> days;
    private final int currentDayIndex;
    private final int maxValue;

    public HoursPopularityPagerAdapter(Context context, List<List<Integer>> days, int currentDayIndex) {
        this.context = context;
        this.days = days;
        this.currentDayIndex = currentDayIndex;
        // Empty days are skipped because Collections.max throws on an empty list. For example,
        // days [0, 5, 3], [] and [8] give a maximum of 8, and if all days are empty it stays 0.
        int max = 0;
        for (List<Integer> day : days) {
            if (!day.isEmpty()) {
                max = Math.max(max, Collections.max(day));
            }
        }
        this.maxValue = max;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only the page at currentDayIndex gets a highlight: the current hour, 0 to 23, read from
        // the device clock. The value -1 matches no bar index, so other pages have none.
        int highlighted = position == currentDayIndex ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : -1;
        View page = new HourBarsView(context, days.get(position), maxValue, highlighted);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The bars of one day, bottom aligned, each as tall as its share of the maximum.
     */
    static final class HourBarsView extends View {
        private final List<Integer> hours;
        private final int maxValue;
        private final int highlightedHour;
        private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        HourBarsView(Context context, List<Integer> hours, int maxValue, int highlightedHour) {
            super(context);
            this.hours = hours;
            this.maxValue = maxValue;
            this.highlightedHour = highlightedHour;
            barPaint.setColor(ContextCompat.getColor(context, R.color.gray));
            highlightPaint.setColor(ContextCompat.getColor(context, R.color.batman_blue));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Without this guard a zero maximum would divide by zero below; an empty day or
            // all-zero data draws nothing.
            if (hours.isEmpty() || maxValue <= 0) {
                return;
            }
            // Each bar gets an equal slot with a fifth of it left as a gap, half on each side. For
            // example, width 240 over 24 values gives slot 10 and gap 2, so bar 3 spans 31 to 39.
            float slot = (float) getWidth() / hours.size();
            float gap = slot / 5;
            int height = getHeight();
            for (int i = 0; i < hours.size(); i++) {
                // A bar rises from the bottom by its share of maxValue: with height 100, value 4
                // and max 8, the top is at 50.
                float top = height - height * (float) hours.get(i) / maxValue;
                canvas.drawRect(i * slot + gap / 2, top, (i + 1) * slot - gap / 2, height,
                        i == highlightedHour ? highlightPaint : barPaint);
            }
        }
    }
}
