package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.teltania.foursquared.fragments.simplifiedvenue.VenueFragment;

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
        Intent intent = VenueActivity.createIntentWithSource(RuntimeEnvironment.getApplication(), "v123", "test");
        VenueActivity activity = Robolectric.buildActivity(VenueActivity.class, intent).setup().get();

        Fragment page = activity.getCurrentFragment();
        assertTrue(page instanceof VenueFragment);
        assertEquals("v123", page.getArguments().getString(VenueFragment.EXTRA_VENUE_ID));
        assertEquals("test", page.getArguments().getString(VenueFragment.EXTRA_REFERRAL_VIEW));
    }
}
