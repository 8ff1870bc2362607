package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.teltania.foursquared.fragments.DebugSettingsFragment;
import com.teltania.foursquared.global.FoursquarePreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The debug settings screen: the opinionator card type picked in its dialog is stored in the
 * app's preferences and shown as the row's summary.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceDebugActivityTest {

    @Test
    public void pickedOpinionatorCardTypeIsStoredAndShown() {
        // as the manifest declares it (started by class name)
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.teltania.foursquared.PreferenceDebugActivity");
        PreferenceDebugActivity activity = Robolectric.buildActivity(PreferenceDebugActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        PreferenceFragment debug = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.debugSettingsFragment);
        assertEquals(DebugSettingsFragment.class, debug.getClass());
        assertEquals("Debug Settings", activity.getTitle().toString());
        Preference card = debug.findPreference("opinionator_card");
        assertEquals("all", card.getSummary().toString());

        PreferenceAccountActivityTest.click((ListView) debug.getView().findViewById(android.R.id.list), card);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = dialog.getListView();
        // rows: all, like, attr, photoRanker, tastes
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, rows.getAdapter().getItemId(3));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("photoRanker", FoursquarePreferencesManager.getOpinionatorModuleType(activity));
        assertEquals("photoRanker", card.getSummary().toString());
    }
}
