/*
 * Puts a RatingSliderView on screen at full width and wrapped height, lets layout run and records
 * its height. It then sets a venue whose rating detail carries trending text and checks that the
 * height grew by 32 dp plus 1 dp.
 */
package com.teltania.foursquared.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.util.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A rating slider already on screen that is given a venue with trending text, as a reused view is.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingSliderViewTest {

    @Test
    public void trendingVenueSetAfterLayoutMakesRoomForTheBanner() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RatingSliderView slider = new RatingSliderView(activity, null);
        activity.setContentView(slider, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Idling the main looper runs the pending layout pass, so getHeight gives a laid-out
        // height instead of 0.
        shadowOf(Looper.getMainLooper()).idle();
        int heightWithoutBanner = slider.getHeight();

        Venue venue = new Venue();
        // The rating detail is read with the type's own Gson adapter from JSON that holds only
        // trendingText.
        venue.setRatingDetail(Venue.RatingDetail.typeAdapter(new Gson()).fromJson("{\"trendingText\":\"Trending\"}"));
        slider.setVenue(venue);
        shadowOf(Looper.getMainLooper()).idle();

        // With a 100 px slider and 2 px per dp, for example, the expected height is 100 + 64 + 2 =
        // 166 px.
        assertEquals(heightWithoutBanner + DisplayUtils.dpToPx(32) + DisplayUtils.dpToPx(1), slider.getHeight());
    }
}
