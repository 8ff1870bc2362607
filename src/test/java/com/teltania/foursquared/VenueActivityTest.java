/*
 * Checks that the venue screen passes its intent on to the hosted venue page, and that tapping the
 * rating under the "10-0-new-opinionator" flag opens the opinionator. The first test reads only
 * the fragment's arguments, so it needs no server. The second points the API base URL preference
 * at a local server, saves the flag override and polls the main looper until the rating view is
 * visible. A finally block removes the overrides and stops the server, so later tests in the
 * process do not inherit them.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.global.FeatureFlags;
import com.teltania.foursquared.fragments.OpinionatorFragment;
import com.teltania.foursquared.fragments.simplifiedvenue.VenueFragment;
import com.teltania.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The venue screen hosts the venue page for the venue its intent names.
 */
@RunWith(RobolectricTestRunner.class)
public class VenueActivityTest {

    @Test
    public void hostsVenuePageForVenueId() {
        // The venue id and the referral source given here come back as EXTRA_VENUE_ID and
        // EXTRA_REFERRAL_VIEW in the page's arguments.
        Intent intent = VenueActivity.createIntentWithSource(RuntimeEnvironment.getApplication(), "v123", "test");
        VenueActivity activity = Robolectric.buildActivity(VenueActivity.class, intent).setup().get();

        Fragment page = activity.getCurrentFragment();
        assertTrue(page instanceof VenueFragment);
        assertEquals("v123", page.getArguments().getString(VenueFragment.EXTRA_VENUE_ID));
        assertEquals("test", page.getArguments().getString(VenueFragment.EXTRA_REFERRAL_VIEW));
    }

    @Test
    public void tappingTheRatingWithTheOldActionBarOpensTheOpinionator() throws Exception {
        // the new opinionator rates inline on the new action bar, which this venue page lacks
        ApiServer server = ApiServer.start(0);
        // The override is saved before the activity is built, so it is in place when the venue
        // page starts.
        FeatureFlags.setOverride("10-0-new-opinionator", true);
        FeatureFlags.saveOverrides(RuntimeEnvironment.getApplication());
        try {
            // "location_api" holds the API base URL, so the venue request for ven01 is answered
            // from the local server's data.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("location_api", server.baseUrl()).commit();
            Intent intent = VenueActivity.createIntentWithSource(RuntimeEnvironment.getApplication(), "ven01", "test");
            VenueActivity activity = Robolectric.buildActivity(VenueActivity.class, intent).setup().get();

            View rating = null;
            // The loop runs at most 600 rounds of 50 ms, about 30 s, and gives up without failing;
            // the click and the assertions below report the failure.
            for (int i = 0; i < 600 && (rating == null || rating.getVisibility() != View.VISIBLE); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                // Nothing else in the test runs a layout pass, so each round measures and lays out
                // the whole window at a fixed 1080 by 4000 pixels before the rating's visibility
                // is read.
                View root = activity.getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 4000);
                rating = activity.findViewById(R.id.vRating);
            }
            rating.performClick();

            // The fragment's class name arrives in FragmentShellActivity.EXTRA_FRAGMENT instead of
            // as the intent's component.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(OpinionatorFragment.class.getName(), opened.getStringExtra(FragmentShellActivity.EXTRA_FRAGMENT));
            assertEquals("ven01", opened.getStringExtra(OpinionatorFragment.EXTRA_FORCE_VENUE_ID));
        } finally {
            FeatureFlags.clearOverrides();
            server.stop();
        }
    }
}
