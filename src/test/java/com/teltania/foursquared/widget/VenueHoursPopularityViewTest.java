package com.teltania.foursquared.widget;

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
import java.util.TimeZone;

/**
 * A day's popularity chart, laid out with no background, as its screen draws it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VenueHoursPopularityViewTest {

    @Test
    public void chartIsDrawnWithoutABackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        VenueHoursPopularityView chart = new VenueHoursPopularityView(activity, null);
        parent.addView(chart);
        int[] week = new int[7 * 24];
        Arrays.fill(week, 5);
        chart.setHours(new Gson().fromJson(Arrays.toString(week), Venue.PopularHours.class),
                DayOfWeek.MONDAY, false, TimeZone.getDefault());
        parent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        parent.layout(0, 0, parent.getMeasuredWidth(), parent.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));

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
}
