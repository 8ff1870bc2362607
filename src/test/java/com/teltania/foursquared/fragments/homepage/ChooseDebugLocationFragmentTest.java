/*
 * Robolectric test with no server that fixes the device location, clears the saved location and
 * opens ChooseDebugLocationFragment in FragmentShellActivity with a toolbar theme. It finds the
 * picker's list row whose text equals the current-location string and clicks it. It then checks
 * that the saved location's coordinates match the device's within 1e-6, and that the activity is
 * finishing with RESULT_OK. rowWithText and contains search the adapter's rows for an exact text.
 */
package com.teltania.foursquared.fragments.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.FoursquareLocation;
import com.teltania.foursquared.DeviceLocation;
import com.teltania.foursquared.R;
import com.teltania.foursquared.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The debug location chooser embeds the location picker; the place picked there is kept as the
 * saved location and the chooser's activity finishes with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseDebugLocationFragmentTest {

    @Test
    public void pickedPlaceIsKeptAndTheScreenFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceLocation.set(app, 40.7128, -74.0060);
        // Clearing first means a non-null saved location afterwards can only come from the pick.
        AppSettings.getInstance().setLocation(null);

        Intent intent = FragmentShellActivity.createIntent(app, ChooseDebugLocationFragment.class, R.style.Theme_Batman_Toolbar);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        // Idling runs what setup posted to the main looper, so the embedded picker and its list
        // exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertNotNull(list);
        View row = rowWithText(list, app.getString(R.string.my_current_location));
        assertNotNull("the picker lists the current location", row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FoursquareLocation saved = AppSettings.getInstance().getSavedLocation(app);
        assertNotNull(saved);
        // The saved coordinates must equal those given to DeviceLocation.set, up to a 1e-6 degree
        // tolerance for floating-point rounding.
        assertEquals(40.7128, saved.getLatitude(), 1e-6);
        assertEquals(-74.0060, saved.getLongitude(), 1e-6);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Lays the list out at 1080x1920, then asks the adapter for a new view of each position (null
     * convertView) and returns the first whose tree holds a TextView with exactly the text, or
     * null if none does.
     */
    private static View rowWithText(ListView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (contains(row, text)) {
                return row;
            }
        }
        return null;
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView) {
            // contentEquals compares the characters of any CharSequence, so styled text matches
            // too; the match is exact, not a substring.
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
