package com.teltania.foursquared.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.simplifiedvenue.SimplifiedVenueActionsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The like button of the simplified venue screen's actions row, which its layout gives no center
 * drawable.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleConfettiButtonTest {

    @Test
    public void actionsRowWithALikeButtonWithoutCenterDrawableShowsTheVenue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimplifiedVenueActionsView actions = (SimplifiedVenueActionsView) LayoutInflater.from(activity)
                .inflate(R.layout.layout_venue_simplified_actions, null);

        actions.bindVenue(new Venue(), null);

        assertEquals(View.VISIBLE, actions.findViewById(R.id.ccbLike).getVisibility());
    }
}
