/*
 * Robolectric tests drive the edit-venue form, hosted in FragmentShellActivity, against a
 * DemoServer that is started signed in before each test and stopped after it. setUp opens the form
 * for venue ven01, while the first test reaches the form through the venue page's menu. The venue
 * loads off the main thread, so the tests poll the main looper until it shows. They then check
 * that a saved address reaches the server, that a picked location fills city and postal code, and
 * that Up asks before finishing.
 */
package com.ixtaren.common.app.editvenue;

import static com.teltania.foursquared.ViewTexts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.ixtaren.common.R;
import com.ixtaren.common.app.AddVenueLocationPickerFragment;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.fragments.newvenue.NewVenueActivity;
import com.teltania.foursquared.venue.VenueIntentData;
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
 * The edit-venue screen, opened the way the app opens it for a venue of the stand-in server: it shows
 * the venue's address, hours and attributes and proposes a changed address, a place picked on the
 * location picker fills in the address fields, and leaving asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class EditVenueFragmentTest {

    private ApiServer server;
    /**
     * The form opened in setUp for venue ven01; the first test builds its own form from the venue
     * page and does not use this one.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
        Intent intent = EditVenueFragment.Companion.intentFor(RuntimeEnvironment.getApplication(), "ven01", null, null, null);
        // setup() takes the activity through create, start and resume, so the venue load has begun
        // before any test body runs.
        activity = (FragmentActivity) Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The field's text once it reads as expected, or after 600 waits. */
    private String textOf(int id, String expected) throws InterruptedException {
        EditText field = (EditText) activity.findViewById(id);
        // At most 600 rounds of 20 ms each; on timeout the current text is returned, so the
        // caller's assertEquals shows what the field actually held.
        for (int i = 0; i < 600 && !field.getText().toString().equals(expected); i++) {
            Thread.sleep(20);
            // Runs work posted to the main looper, such as filling the field once the venue
            // arrives; sleeping alone would not run it.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return field.getText().toString();
    }

    @Test
    public void suggestAnEditShowsTheVenueAndProposesTheChangedAddress() throws Exception {
        // "Suggest an edit" in the tabbed venue page's menu
        Intent venuePage = NewVenueActivity.buildIntent(RuntimeEnvironment.getApplication(), new VenueIntentData.Builder("ven01").build());
        FragmentActivity page = Robolectric.buildActivity(NewVenueActivity.class, venuePage).setup().get();
        // clickMenuItem takes a menu item id and is given SUGGEST_EDIT's ordinal, so the page's
        // menu item ids are their enum ordinals.
        Shadows.shadowOf(page).clickMenuItem(NewVenueActivity.MenuItems.SUGGEST_EDIT.ordinal());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the started intent, so the form activity is built by hand from
        // getNextStartedActivity.
        FragmentActivity form = (FragmentActivity) Robolectric.buildActivity(FragmentShellActivity.class,
                Shadows.shadowOf(page).getNextStartedActivity()).setup().get();

        View root = form.getWindow().getDecorView();
        String shown = "";
        for (int i = 0; i < 600 && !(shown.contains("Monday|8:00 AM - 10:00 PM") && shown.contains("Drinks|Coffee")
                && shown.contains("Reservations|No reservations")); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Laying the tree out at 1080 by 8000 each round binds rows that appeared since the
            // last round, so their text can be collected.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 8000);
            // Joined with '|', a label and its value read as, e.g., 'Drinks|Coffee', which is what
            // the loop condition looks for.
            shown = String.join("|", texts(root));
        }
        assertEquals(View.VISIBLE, form.findViewById(R.id.vsRoot).getVisibility());
        assertTrue(shown, shown.contains("Monday|8:00 AM - 10:00 PM") && shown.contains("Drinks|Coffee")
                && shown.contains("Reservations|No reservations"));
        EditText address = (EditText) form.findViewById(R.id.etAddress);
        assertEquals("12 Chambers St", address.getText().toString());

        address.setText("14 Chambers St");
        Shadows.shadowOf(form).clickMenuItem(R.id.menu_save);
        // Save finishes the form asynchronously; this allows up to 600 rounds of 50 ms, idling the
        // main looper each time.
        for (int i = 0; i < 600 && !form.isFinishing(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(form.isFinishing());
        // Reads the venue back from the server to confirm that the new address was stored, not
        // just that the form closed.
        assertTrue(DemoServer.read(server.baseUrl() + "/venues/ven01").contains("\"address\":\"14 Chambers St\""));
    }

    @Test
    public void pickedLocationFillsTheAddressFields() throws InterruptedException {
        // Waiting for the loaded address first keeps the venue load from arriving after the picked
        // location and overwriting it.
        assertEquals("12 Chambers St", textOf(R.id.etAddress, "12 Chambers St")); // the venue has loaded
        Venue.Location picked = new Venue.Location(40.7306, -73.9866);
        picked.setCity("New York");
        picked.setPostalCode("10003");
        // Calling onActivityResult on the hosted fragment delivers the picker's result directly,
        // without launching the picker.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        fragment.onActivityResult(6728, Activity.RESULT_OK,
                new Intent().putExtra(AddVenueLocationPickerFragment.EXTRA_RESULT_VENUE_LOCATION, picked));

        assertEquals("New York", textOf(R.id.etCity, "New York"));
        assertEquals("10003", textOf(R.id.etPostalCode, "10003"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingAsksBeforeTheEditsAreDropped() {
        // Pressing Up with the form open shows a confirmation dialog instead of finishing.
        Shadows.shadowOf(activity).clickMenuItem(android.R.id.home);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The positive button confirms leaving; idling the main looper runs the finish that it
        // triggers.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
