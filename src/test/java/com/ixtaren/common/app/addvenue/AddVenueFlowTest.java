package com.ixtaren.common.app.addvenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.R;
import com.ixtaren.common.app.AddVenueLocationPickerFragment;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.DeviceLocation;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The add-venue flow: the user names a place, pins it, picks one of the suggested categories and
 * answers the private question; the server adds the venue, the flow shows it as added and hands it
 * back, and a search for its name then finds it. A place next to one of a like name is offered as a
 * likely duplicate first, and its add goes through the server's duplicate check.
 */
@RunWith(RobolectricTestRunner.class)
public class AddVenueFlowTest {

    private ApiServer server;
    private FragmentShellActivity activity;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
        Application app = RuntimeEnvironment.getApplication();
        CurrentUserHolder.getInstance().setSettings(new Settings());
        DeviceLocation.set(app, 40.7128, -74.0060); // lower Manhattan
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addedVenueIsFoundBySearch() throws Exception {
        startFlow();
        nameAndPin("lantern noodle bar", 40.7131, -74.0052);

        // the category step offers the categories whose names share a word with the name
        pickCategory("Noodle House");
        answerNotPrivate();

        // the added place, shown as added; Done hands it back
        Venue added = done("Lantern Noodle Bar");
        assertEquals("cat-noodles", added.getCategories().get(0).getId());
        assertTrue("search finds the added venue", searchFinds("lantern", added));
    }

    @Test
    public void likelyDuplicateIsAddedOnceTheUserGoesOn() throws Exception {
        startFlow();
        // next to Morning Grind Coffee
        nameAndPin("morning grind", 40.7136, -74.0047);

        // the server's likely duplicates come first; the user goes on with a new place
        AddVenueDuplicateFragment duplicates = (AddVenueDuplicateFragment) waitForStep(AddVenueDuplicateFragment.class);
        duplicates.getView().findViewById(R.id.btnIgnore).performClick();
        pickCategory("Coffee Shop");
        answerNotPrivate();

        // the add is refused as a likely duplicate, then sent again with the server's key
        Venue added = done("Morning Grind");
        assertTrue("search finds the added venue", searchFinds("morning grind", added));
    }

    private void startFlow() {
        Intent intent = AddVenueFlowFragment.createIntent(RuntimeEnvironment.getApplication(), "20170101");
        activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the place's name, drops its pin with the location picker, types its street and saves. */
    private void nameAndPin(String name, double lat, double lng) {
        AddVenueInfoFragment info = (AddVenueInfoFragment) step(AddVenueInfoFragment.class);
        ((EditText) info.getView().findViewById(R.id.etVenueName)).setText(name);
        info.getView().findViewById(R.id.btnAddMapPin).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(AddVenueLocationPickerFragment.EXTRA_RESULT_VENUE_LOCATION, new Venue.Location(lat, lng)));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) info.getView().findViewById(R.id.etAddress)).setText("41 Mott St");
        ((EditText) info.getView().findViewById(R.id.etPostalCode)).setText("10013");
        info.getView().findViewById(R.id.btnNextStep).performClick();
    }

    private void pickCategory(String name) throws InterruptedException {
        AddVenueCategoryFragment category = (AddVenueCategoryFragment) waitForStep(AddVenueCategoryFragment.class);
        RecyclerView categories = (RecyclerView) category.getView().findViewById(R.id.rvSuggestedCategories);
        View row = null;
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (name.equals(((TextView) categories.getChildAt(i)).getText().toString())) {
                row = categories.getChildAt(i);
            }
        }
        assertNotNull(name + " offered", row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answerNotPrivate() throws InterruptedException {
        AddVenueQuestionFragment question = (AddVenueQuestionFragment) waitForStep(AddVenueQuestionFragment.class);
        question.getView().findViewById(R.id.btnNo).performClick();
    }

    /** Waits for the complete step showing the place under name, taps Done and returns the venue handed back. */
    private Venue done(String name) throws InterruptedException {
        AddVenueCompleteFragment complete = (AddVenueCompleteFragment) waitForStep(AddVenueCompleteFragment.class);
        assertEquals(name, ((TextView) complete.getView().findViewById(R.id.tvVenueName)).getText().toString());
        complete.getView().findViewById(R.id.btnDone).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Venue added = shadowOf(activity).getResultIntent().getParcelableExtra(AddVenueFlowFragment.venueResultExtraKey);
        assertEquals(name, added.getName());
        return added;
    }

    private static boolean searchFinds(String query, Venue added) {
        ApiResponse<VenueSearch> search = ApiClient.getInstance().execute(
                FoursquareApi.searchVenues(new FoursquareLocation(40.7128, -74.0060), query, 10));
        boolean found = false;
        for (Venue v : search.getResult().getVenues()) {
            found |= v.getId().equals(added.getId()) && v.getName().equals(added.getName());
        }
        return found;
    }

    private Fragment step(Class<? extends Fragment> type) {
        Fragment flow = activity.getHostedFragment();
        Fragment step = flow.getChildFragmentManager().findFragmentByTag(type.getSimpleName());
        return step != null && step.isAdded() && step.getView() != null ? step : null;
    }

    private Fragment waitForStep(Class<? extends Fragment> type) throws InterruptedException {
        waitFor(() -> step(type) != null);
        return step(type);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
