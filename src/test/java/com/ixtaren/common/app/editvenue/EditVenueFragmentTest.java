package com.ixtaren.common.app.editvenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.ixtaren.common.R;
import com.ixtaren.common.app.AddVenueLocationPickerFragment;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.types.Venue;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The edit-venue screen, opened the way the app opens it for a venue of the stand-in server: a
 * place picked on the location picker fills in the address fields, and leaving asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class EditVenueFragmentTest {

    private ApiServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("location_api", server.baseUrl()).commit();
        Intent intent = EditVenueFragment.Companion.intentFor(RuntimeEnvironment.getApplication(), "ven01", null, null, null);
        activity = (FragmentActivity) Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String textOf(int id) throws InterruptedException {
        EditText field = (EditText) activity.findViewById(id);
        for (int i = 0; i < 600 && field.getText().length() == 0; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return field.getText().toString();
    }

    @Test
    public void pickedLocationFillsTheAddressFields() throws InterruptedException {
        Venue.Location picked = new Venue.Location(40.7306, -73.9866);
        picked.setCity("New York");
        picked.setPostalCode("10003");
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        fragment.onActivityResult(6728, Activity.RESULT_OK,
                new Intent().putExtra(AddVenueLocationPickerFragment.EXTRA_RESULT_VENUE_LOCATION, picked));

        assertEquals("New York", textOf(R.id.etCity));
        assertEquals("10003", textOf(R.id.etPostalCode));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingAsksBeforeTheEditsAreDropped() {
        Shadows.shadowOf(activity).clickMenuItem(android.R.id.home);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
