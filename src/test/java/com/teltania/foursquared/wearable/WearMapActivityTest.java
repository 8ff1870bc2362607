/*
 * Starts SearchResultsActivity with venues passed as a parcelable list extra and clicks its "Show
 * map" header. Robolectric only records the map intent, so the test starts MapActivity with it and
 * waits for the intro text telling how to leave the map. The second test does the same with an
 * empty list, so the map must open with no venues. tearDown closes every screen started through
 * WearTestSupport.
 */
package com.teltania.foursquared.wearable;

import android.content.Intent;

import com.ixtaren.lib.GsonHelper;
import com.ixtaren.lib.types.BrowseExploreItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The results list's map header opens the map of the same venues, which first tells how to leave
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class WearMapActivityTest {

    @After
    public void tearDown() {
        WearTestSupport.closeActivities();
    }

    @Test
    public void theResultsHeaderOpensTheMapOfTheVenues() throws Exception {
        ArrayList<BrowseExploreItem> items = new ArrayList<>();
        // Each item is parsed from JSON holding only the venue's id, name and location with its
        // distance.
        items.add(GsonHelper.fromJson("{\"venue\":{\"id\":\"ven01\",\"name\":\"Morning Grind Coffee\","
                + "\"location\":{\"lat\":40.7135,\"lng\":-74.0046,\"distance\":120}}}", BrowseExploreItem.class));
        items.add(GsonHelper.fromJson("{\"venue\":{\"id\":\"ven02\",\"name\":\"Hudson Slice\","
                + "\"location\":{\"lat\":40.7150,\"lng\":-74.0090,\"distance\":400}}}", BrowseExploreItem.class));
        // The items go in as a parcelable list under the activity's own extra key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class)
                .putParcelableArrayListExtra(SearchResultsActivity.extraResults, items);
        SearchResultsActivity results = WearTestSupport.startActivity(SearchResultsActivity.class, intent);
        // Waits for the last venue's name, so both rows have been laid out before the header is
        // clicked.
        WearTestSupport.waitFor(() -> WearTestSupport.texts(results.getWindow().getDecorView()).contains("Hudson Slice"), 20000);
        assertTrue(WearTestSupport.texts(results.getWindow().getDecorView()).contains("Hudson Slice"));

        WearTestSupport.clickableWithText(results.getWindow().getDecorView(), "Show map").performClick();
        // The click only records the map intent; nothing is started until the test does it below.
        Intent mapIntent = shadowOf(results).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), mapIntent.getComponent().getClassName());

        MapActivity map = WearTestSupport.startActivity(MapActivity.class, mapIntent);
        // The intro text comes from the map's own string resource, so the check follows whatever
        // that resource says.
        WearTestSupport.waitFor(() -> WearTestSupport.texts(map.getWindow().getDecorView())
                .contains(map.getString(R.string.dismiss_map_intro)), 20000);
        assertTrue(WearTestSupport.texts(map.getWindow().getDecorView())
                .contains(map.getString(R.string.dismiss_map_intro)));
    }

    @Test
    public void anEmptyResultsHeaderOpensTheMapWithoutCrashing() throws Exception {
        // An empty list, so the header is clicked with no venues to place.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class)
                .putParcelableArrayListExtra(SearchResultsActivity.extraResults, new ArrayList<BrowseExploreItem>());
        SearchResultsActivity results = WearTestSupport.startActivity(SearchResultsActivity.class, intent);
        // No wait here: the header is expected on screen as soon as setup() has brought the
        // activity to resumed.
        WearTestSupport.clickableWithText(results.getWindow().getDecorView(), "Show map").performClick();

        // The recorded intent carries the empty list on to the map.
        MapActivity map = WearTestSupport.startActivity(MapActivity.class, shadowOf(results).getNextStartedActivity());
        assertTrue(WearTestSupport.waitFor(() -> WearTestSupport.texts(map.getWindow().getDecorView())
                .contains(map.getString(R.string.dismiss_map_intro)), 20000));
    }
}
