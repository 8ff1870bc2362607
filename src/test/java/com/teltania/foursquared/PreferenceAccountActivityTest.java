/*
 * Opens the account settings screen by class name and taps two of its entries, checking that each
 * starts the app's web view activity with the URL of its settings section. The static click
 * helper, also used by other settings tests, finds the row of a preference in the list adapter,
 * performs the item click and idles the main looper so the resulting start is recorded before the
 * test reads it.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixtaren.network.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account settings screen: each entry opens its section of the web settings inside the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceAccountActivityTest {

    @Test
    public void entriesOpenTheirWebSettingsSection() {
        // as the manifest declares it (started by class name)
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.teltania.foursquared.PreferenceAccountActivity");
        PreferenceAccountActivity activity = Robolectric.buildActivity(PreferenceAccountActivity.class, intent).setup().get();
        // Idling lets the preference list fill before its rows are searched.
        shadowOf(Looper.getMainLooper()).idle();

        click(activity.getListView(), activity.findPreference("web_settings_change_password"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixtaren.core.WebViewActivity", web.getComponent().getClassName());
        // The change-password URL is the configured web base plus its path; the privacy check
        // below tests only the path ending.
        assertEquals(AppConfig.getInstance().getWebUrl() + "/settings/change_password",
                web.getStringExtra("com.ixtaren.core.fragments.WebViewFragment.INTENT_EXTRA_URL"));

        click(activity.getListView(), activity.findPreference("web_settings_privacy"));
        // Robolectric hands out started intents in order and removes each one it returns, so this
        // reads the one started by the second tap.
        web = shadowOf(activity).getNextStartedActivity();
        assertTrue(web.getStringExtra("com.ixtaren.core.fragments.WebViewFragment.INTENT_EXTRA_URL").endsWith("/settings/privacy"));
    }

    /** A tap on the row that shows the preference. */
    static void click(ListView list, Preference preference) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compares by identity: the adapter item must be the very Preference object that
            // findPreference returned.
            if (adapter.getItem(i) == preference) {
                // Passes a freshly made row, its position and its id, as a real tap on that row
                // would.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no row holds this preference object, failing the test with its key.
        throw new AssertionError("not shown: " + preference.getKey());
    }
}
