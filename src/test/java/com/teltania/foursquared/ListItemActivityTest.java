/*
 * Covers the list item page and the save screen it leads to, against a local API server with user
 * 1001 signed in. The first test builds a list item in memory and passes it as a parcel. The other
 * two start the save screen directly for a venue, wait for the user's lists to load and click the
 * checkbox on row 2. They then read list lst01 back from the server over HTTP to see whether the
 * venue id is in it. waitFor idles the main looper between short sleeps so results posted to the
 * main thread are delivered.
 */
package com.teltania.foursquared;

import static com.teltania.foursquared.DemoServer.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.teltania.foursquare.types.ListItem;
import com.teltania.foursquare.types.Tip;
import com.teltania.foursquare.types.Venue;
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
 * A list item's page shows its venue and tip, and its save button opens the save screen; there the
 * signed-in user's lists come from the server, and ticking one adds the venue to that list on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ListItemActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsItemAndSaveOpensTheSaveScreenForItsTip() {
        // Built in memory and parceled into the intent; the name and tip text asserted below are
        // read from this item.
        Venue venue = new Venue();
        venue.setId("ven02");
        venue.setName("Hudson Slice");
        Tip tip = new Tip();
        tip.setId("tip03");
        tip.setText("The plain cheese slice is the one.");
        ListItem item = new ListItem();
        item.setId("li-1");
        item.setVenue(venue);
        item.setTip(tip);
        // as the list screen opens an item
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListItemActivity.class)
                .putExtra("com.teltania.foursquaredListItemActivity.EXTRA_LIST_ITEM_PARCEL", item)
                .putExtra("com.teltania.foursquaredListItemActivity.EXTRA_TIP_LIST_ID", "lst01");
        ListItemActivity activity = Robolectric.buildActivity(ListItemActivity.class, intent).setup().get();

        assertEquals("Hudson Slice", ((TextView) activity.findViewById(R.id.listItemActivityName)).getText().toString());
        assertEquals("The plain cheese slice is the one.",
                ((TextView) activity.findViewById(R.id.listItemActivityBody)).getText().toString());

        // The second button container is the save action, and the intent it starts carries the tip
        // id.
        activity.findViewById(R.id.listItemActivityButtonContainer2).performClick();
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListItemSaveActivity.class.getName(), save.getComponent().getClassName());
        assertEquals("tip03", save.getStringExtra(ListItemSaveActivity.EXTRA_TIP_ID_TO_SAVE));
    }

    @Test
    public void tickingAListSavesTheVenueToItOnTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListItemSaveActivity.class)
                .putExtra(ListItemSaveActivity.EXTRA_VENUE_ID_TO_SAVE, "ven02")
                .putExtra(ListItemSaveActivity.EXTRA_ITEM_TO_SAVE_IS_TODO, false);
        ListItemSaveActivity activity = Robolectric.buildActivity(ListItemSaveActivity.class, intent).setup().get();
        ListView lists = activity.getListView();
        // Row 2 is read only once four rows exist, so getView never asks for a row that has not
        // loaded.
        waitFor(() -> lists.getAdapter() != null && lists.getAdapter().getCount() >= 4); // todos, divider, lst01, create

        // getView builds a fresh row outside the list's own children, so the click acts on that
        // row's checkbox and its listener.
        View row = lists.getAdapter().getView(2, null, lists); // "Coffee to try", the user's own list
        assertEquals("Coffee to try", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.findViewById(R.id.checkbox).performClick();
        // RESULT_OK is the sign that the save finished, so the server is read only after it is
        // set.
        waitFor(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);

        // The token goes in the query string; the id is matched with its quotes so a longer id
        // containing it does not match.
        String list = read(server.baseUrl() + "/lists/lst01?oauth_token=demo-token");
        assertTrue(list.contains("\"ven02\""));
    }

    @Test
    public void aListAlreadyHoldingTheVenueComesTickedAndUntickingTakesItOff() throws Exception {
        // ven07 is already in lst01, so its row comes with the box ticked and clicking it takes
        // the venue off.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListItemSaveActivity.class)
                .putExtra(ListItemSaveActivity.EXTRA_VENUE_ID_TO_SAVE, "ven07");
        ListItemSaveActivity activity = Robolectric.buildActivity(ListItemSaveActivity.class, intent).setup().get();
        ListView lists = activity.getListView();
        waitFor(() -> lists.getAdapter() != null && lists.getAdapter().getCount() >= 4);

        View row = lists.getAdapter().getView(2, null, lists);
        CheckBox box = (CheckBox) row.findViewById(R.id.checkbox);
        assertTrue(box.isChecked());
        box.performClick();
        waitFor(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);

        assertFalse(read(server.baseUrl() + "/lists/lst01?oauth_token=demo-token").contains("\"ven07\""));
    }

    /**
     * Returns after 600 rounds of 50 ms even if the condition never held; the assertion that
     * follows is what then fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
