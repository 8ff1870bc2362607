/*
 * Runs three explore tests against the demo API server, with the device location set before each.
 * One goes through the search screen: it fires the keyboard search action, takes the activity
 * intent the screen started, and opens explore with that intent after a parcel round trip. One
 * turns location off and opens explore directly with a query. One reads the fragment's private
 * view model by reflection to count items across two pages. Every wait sleeps 50 ms and then idles
 * the main looper, up to 600 rounds, about 30 seconds, so work on other threads can finish and its
 * posted results run.
 */
package com.teltania.foursquared.fragments;

import static com.teltania.foursquared.ViewTexts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtaren.common.api.ExploreArgs;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.DeviceLocation;
import com.teltania.foursquared.R;
import com.teltania.foursquared.viewmodel.ExploreViewModel;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Explore: a search sent from the search screen opens the explore list, which shows the venues the
 * server finds for the query around the device, nearest first.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
        Application app = RuntimeEnvironment.getApplication();
        DeviceLocation.set(app, 40.7128, -74.0060); // lower Manhattan
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchFromTheSearchScreenShowsExploreResultsAroundTheDevice() throws Exception {
        Intent searchIntent = SearchFragment.createFullIntent(RuntimeEnvironment.getApplication(), false, "coffee", true, true,
                ExploreArgs.DisplayMode.LIST, new ExploreLocation(), 0);
        FragmentShellActivity search = Robolectric.buildActivity(FragmentShellActivity.class, searchIntent).setup().get();
        // The search view is a container, so the text field inside it is found by walking its
        // children.
        EditText box = firstEditText(search.findViewById(R.id.exploreSearchView));
        // IME_ACTION_SEARCH is the action the keyboard's search key sends, so this runs the same
        // path as a search typed by the user.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        Intent exploreIntent = shadowOf(search).getNextStartedActivity();
        assertTrue(search.isFinishing());
        // The intent goes through a parcel first, so extras that do not survive parceling fail
        // here as they would on a device.
        FragmentShellActivity explore = Robolectric.buildActivity(FragmentShellActivity.class, delivered(exploreIntent)).setup().get();

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 600 && !shown.contains("Morning Grind Coffee"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The list is looked up on every pass because it may not exist until the fragment's
            // view is ready.
            RecyclerView results = (RecyclerView) explore.findViewById(R.id.rvExploreResults);
            if (results != null) {
                // Measured and laid out on every pass so rows that have just arrived get views
                // before texts reads them.
                results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                results.layout(0, 0, 1080, 4000);
                shown = texts(results);
            }
        }
        assertTrue(String.valueOf(shown), shown.contains("Morning Grind Coffee"));
        // If "Little Bean Cafe" were missing, indexOf would give -1 and the check fails, since the
        // index of the first name is 0 or more.
        assertTrue(String.valueOf(shown), shown.indexOf("Morning Grind Coffee") < shown.indexOf("Little Bean Cafe"));
    }

    @Test
    public void withLocationOffExploreAsksForItInsteadOfSearching() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location services are switched off through the shadow LocationManager, which covers only
        // this test.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        // as the home screen opens a quick search
        BrowseExploreFilters filters = new BrowseExploreFilters();
        filters.setQuery("coffee");
        ExploreArgs.ExploreArgsBuilder builder = new ExploreArgs.ExploreArgsBuilder();
        builder.setFilters(filters);
        FragmentShellActivity explore = Robolectric.buildActivity(FragmentShellActivity.class,
                delivered(ExploreFragment.newIntentWithArgs(app, builder.build()))).setup().get();
        TextView error = (TextView) explore.findViewById(R.id.tvError);
        // Polls until the error view turns visible, or 600 rounds pass.
        for (int i = 0; i < 600 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.explore_list_text_20d), error.getText().toString());
        RecyclerView results = (RecyclerView) explore.findViewById(R.id.rvExploreResults);
        // No row text containing "Coffee" means no results for the query were listed.
        assertTrue(texts(results).stream().noneMatch(t -> t.contains("Coffee")));
    }

    @Test
    public void exploreLoadsOnePageAtATimeAndTheNextPageFollowsTheFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExploreArgs.ExploreArgsBuilder builder = new ExploreArgs.ExploreArgsBuilder();
        // A limit of 5 sets the page size, so the first page holds 5 items and the second brings
        // the total to 10.
        builder.setLimit(5);
        FragmentShellActivity explore = Robolectric.buildActivity(FragmentShellActivity.class,
                delivered(ExploreFragment.newIntentWithArgs(app, builder.build()))).setup().get();
        ExploreFragment fragment = null;
        // If more than one ExploreFragment is present, the last one in the list is used.
        for (Fragment f : explore.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExploreFragment) {
                fragment = (ExploreFragment) f;
            }
        }
        // viewModel is private, so it is read by reflection; renaming that field makes
        // getDeclaredField throw NoSuchFieldException.
        Field field = ExploreFragment.class.getDeclaredField("viewModel");
        field.setAccessible(true);
        ExploreViewModel viewModel = (ExploreViewModel) field.get(fragment);
        // getItems stays null until the first page is in.
        for (int i = 0; i < 600 && viewModel.getItems() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(5, viewModel.getItems().size());

        fragment.loadNextPage();
        // The wait ends as soon as the item count moves away from 5.
        for (int i = 0; i < 600 && viewModel.getItems().size() == 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Set<String> venueIds = new HashSet<>();
        for (BrowseExploreItem item : viewModel.getItems()) {
            venueIds.add(item.getVenue().getId());
        }
        // 10 items with 10 distinct venue ids show that the second page was added after the first.
        // If the list had been replaced or reloaded, the count would stay at 5 or the ids would
        // repeat.
        assertEquals(10, viewModel.getItems().size());
        assertEquals(10, venueIds.size());
    }

    /** The intent as Android hands it to the started activity: written to a parcel and read back. */
    private static Intent delivered(Intent sent) {
        // The parcel is rewound to position 0 before it is read, and recycled in finally even if
        // reading throws.
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Depth first; returns null if no EditText is in the tree, and the caller would then throw on
     * onEditorAction.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
