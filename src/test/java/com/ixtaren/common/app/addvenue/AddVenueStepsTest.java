/*
 * Hosts one add-venue step fragment at a time in a test activity that implements every step's
 * listener interface. The activity records each callback as a string in events and keeps the last
 * venue or chain list it received. Each test adds a step with commitNow, drives it through its
 * views and compares events with the exact expected sequence, so both which callbacks ran and
 * their order are checked. RecyclerViews are measured and laid out by hand so their rows exist and
 * can be clicked.
 */
package com.ixtaren.common.app.addvenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseActivity;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueAddScreen;
import com.ixtaren.lib.types.VenueChain;
import com.google.gson.Gson;
import android.os.Looper;
import org.robolectric.Shadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The steps of the add-venue flow report the user's choice to the screen that hosts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddVenueStepsTest {

    /**
     * Because all five listener interfaces are implemented here, a step under test can report to
     * this one host whichever callback it uses.
     */
    public static class Host extends BaseActivity implements AddVenueDuplicateFragment.Listener,
            AddVenueQuestionFragment.QuestionListener, AddVenueCompleteFragment.Listener,
            AddVenueChainFragment.OnChainsChangedListener, AddVenueSuperVenueFragment.SuperVenueSelectionListener {

        /**
         * Strings are added in call order; the tests compare the whole list, so an extra or
         * missing callback fails.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Each venue callback overwrites this field, so it holds the venue from the most recent
         * one.
         */
        Venue picked;

        void show(Fragment fragment) {
            // commitNow runs the transaction synchronously, so the step's views can be found as
            // soon as show returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }

        @Override
        public void onIgnore() {
            events.add("ignore");
        }

        @Override
        public void onDuplicateSelected(Venue venue) {
            events.add("duplicate");
            picked = venue;
        }

        @Override
        public void onScreenSelected(VenueAddScreen venueAddScreen) {
            // The screen's string form goes into the event; the tests expect it as, for example,
            // "skip CHAIN".
            events.add("skip " + venueAddScreen);
        }

        @Override
        public void onScreenAnswered(VenueAddScreen venueAddScreen, boolean answer) {
            events.add(venueAddScreen + " " + answer);
        }

        @Override
        public void onAddDetails(Venue venue) {
            events.add("details");
            picked = venue;
        }

        @Override
        public void onDone(Venue venue) {
            events.add("done");
            picked = venue;
        }

        /**
         * Holds the list passed to the latest onChainsChanged call.
         */
        List<? extends VenueChain> chains;

        @Override
        public void onChainsChanged(List<? extends VenueChain> items) {
            events.add("chains");
            chains = items;
        }

        @Override
        public void onVenueSelected(Venue venue) {
            events.add("inside");
            picked = venue;
        }
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as clicks posted by the fragments.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView laidOut(Host host, int id) {
        RecyclerView list = (RecyclerView) host.findViewById(id);
        // A measure spec of 0 is UNSPECIFIED with size 0 on both axes. The explicit 480 by 800
        // layout then makes the list create its rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static Venue venue(String id, String name) {
        Venue venue = new Venue();
        venue.setId(id);
        venue.setName(name);
        return venue;
    }

    @Test
    public void chainsAreChosenFromTheSuggestions() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Gson builds the chain from JSON, with id ch1 and a display name nested under bestName.
        VenueChain chain = new Gson().fromJson("{\"id\":\"ch1\",\"bestName\":{\"name\":\"Joe's\"}}", VenueChain.class);
        host.show(AddVenueChainFragment.Companion.newInstance(Arrays.asList(chain)));
        idle();

        Button next = (Button) host.findViewById(R.id.btnNextStep);
        // Next stays disabled until a suggestion is selected.
        assertFalse(next.isEnabled());
        laidOut(host, R.id.rvSuggestedChains).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertTrue(next.isEnabled());
        next.performClick();

        // The row click alone reports nothing: a single "chains" event arrives only when Next is
        // pressed.
        assertEquals(Arrays.asList("chains"), host.events);
        assertEquals("ch1", host.chains.get(0).getId());
    }

    @Test
    public void superVenueIsChosenFromTheSuggestions() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.show(AddVenueSuperVenueFragment.Companion.newInstance(Arrays.asList(venue("mall", "The Mall")), null));
        idle();

        Button next = (Button) host.findViewById(R.id.btnNextStep);
        assertFalse(next.isEnabled());
        // Selecting the row only enables Next; the venue is reported when Next is clicked.
        laidOut(host, R.id.rvSuggestedSuperVenue).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertTrue(next.isEnabled());
        next.performClick();

        assertEquals(Arrays.asList("inside"), host.events);
        assertEquals("mall", host.picked.getId());
    }

    @Test
    public void duplicatePickedOrIgnored() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Venue first = venue("v1", "Joe's Pizza");
        // There is no idle call here; commitNow has already created the views this test reads.
        host.show(AddVenueDuplicateFragment.Companion.newInstance(Arrays.asList(first, venue("v2", "Joes Pizza"))));

        RecyclerView list = (RecyclerView) host.findViewById(R.id.rvDuplicates);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.findViewById(R.id.btnIgnore).performClick();

        // Picking a duplicate is reported at once, before the ignore. onIgnore leaves picked
        // alone, so it still holds v1.
        assertEquals(Arrays.asList("duplicate", "ignore"), host.events);
        assertEquals("v1", host.picked.getId());
    }

    @Test
    public void privateQuestionIsAnsweredNotSkipped() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.show(AddVenueQuestionFragment.Companion.newInstance(VenueAddScreen.PRIVATE, null, "Home"));

        assertTrue(((TextView) host.findViewById(R.id.tvQuestion)).getText().toString().contains("Home"));
        // The private question shows its message and hides Skip.
        assertEquals(View.VISIBLE, host.findViewById(R.id.tvMessage).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.btnSkip).getVisibility());
        ((Button) host.findViewById(R.id.btnNo)).performClick();

        // A No on the PRIVATE screen is reported as answered false.
        assertEquals(Arrays.asList("PRIVATE false"), host.events);
    }

    @Test
    public void chainQuestionCanBeSkipped() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.show(AddVenueQuestionFragment.Companion.newInstance(VenueAddScreen.CHAIN, null, "Joe's"));

        host.findViewById(R.id.btnSkip).performClick();
        host.findViewById(R.id.btnYes).performClick();

        // Skip is reported first and does not stop a later Yes from being reported as CHAIN true.
        assertEquals(Arrays.asList("skip CHAIN", "CHAIN true"), host.events);
    }

    @Test
    public void completeStepShowsTheVenueAndHandsItOn() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Venue added = venue("v9", "Joe's Pizza");
        host.show(AddVenueCompleteFragment.Companion.newInstance(added));

        // The venue's name is shown on the step as soon as it is attached.
        assertEquals("Joe's Pizza", ((TextView) host.findViewById(R.id.tvVenueName)).getText().toString());
        host.findViewById(R.id.btnDone).performClick();

        assertEquals(Arrays.asList("done"), host.events);
        assertEquals("v9", host.picked.getId());
    }
}
