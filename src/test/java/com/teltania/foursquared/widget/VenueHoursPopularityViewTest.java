package com.teltania.foursquared.widget;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.ixtaren.lib.types.DayOfWeek;
import com.ixtaren.lib.types.Venue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * A day's popularity chart, laid out with no background, as its screen draws it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VenueHoursPopularityViewTest {

    @Test
    public void chartIsDrawnWithoutABackground() {
        Bitmap bitmap = drawnChart(false, TimeZone.getDefault());

        int drawn = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    drawn++;
                }
            }
        }
        assertTrue(drawn > 0);
    }

    @Test
    public void todayIsShadedUpToTheVenuesClockAtTwoThirtyAm() {
        // Zones in which it is now 2:30 am at the venue and 2:30 pm on the device.
        long venueOffset = TimeUnit.MINUTES.toMillis(150) - System.currentTimeMillis() % TimeUnit.DAYS.toMillis(1);
        TimeZone deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(new SimpleTimeZone((int) (venueOffset + TimeUnit.HOURS.toMillis(12)), "Device"));
        try {
            Bitmap bitmap = drawnChart(true, new SimpleTimeZone((int) venueOffset, "Venue"));

            // The chart's day starts at 4 am, so 2:30 am is 22.5 of its 24 hours: 0.9 of the width
            // lies in the shade.
            assertNotEquals(0, bitmap.getPixel((int) (0.9 * bitmap.getWidth()), 30));
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }

    /** A chart of a Monday on which every hour is as busy, 480 px wide, drawn by its parent. */
    private static Bitmap drawnChart(boolean isToday, TimeZone venueTimeZone) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        VenueHoursPopularityView chart = new VenueHoursPopularityView(activity, null);
        parent.addView(chart);
        int[] week = new int[7 * 24];
        Arrays.fill(week, 5);
        chart.setHours(new Gson().fromJson(Arrays.toString(week), Venue.PopularHours.class),
                DayOfWeek.MONDAY, isToday, venueTimeZone);
        parent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        parent.layout(0, 0, parent.getMeasuredWidth(), parent.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        return bitmap;
    }
}
