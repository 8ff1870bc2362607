package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.teltania.foursquare.types.ListItem;
import com.teltania.foursquare.types.TipList;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

/**
 * A list opened from the user's lists loads its items from the server and shows their venues.
 */
@RunWith(RobolectricTestRunner.class)
public class TipListActivityTest {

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
    public void showsTheListsItemsFromTheServer() throws Exception {
        // as the lists screen opens one of the user's own lists
        TipListActivity activity = openList("created");

        ListAdapter rows = activity.getListView().getAdapter();
        Set<String> venues = new TreeSet<>();
        for (int i = activity.getListView().getHeaderViewsCount(); i < rows.getCount(); i++) {
            venues.add(((ListItem) rows.getItem(i)).getVenue().getName());
        }
        assertEquals(Set.of("Little Bean Cafe", "Morning Grind Coffee", "Strand Street Coffee"), venues);
    }

    @Test
    public void longPressOnTheHeaderOfAnEditedListDoesNotCrash() throws Exception {
        // a list the user edits together with others
        ListView listView = openList("edited").getListView();
        assertEquals(1, listView.getHeaderViewsCount());

        // the header row is position 0; a long press on it is consumed and offers no delete
        boolean consumed = listView.getOnItemLongClickListener()
                .onItemLongClick(listView, listView.getAdapter().getView(0, null, listView), 0, 0);
        assertTrue(consumed);
    }

    /** Opens list lst01 as a list of the given type and waits for its rows. */
    private static TipListActivity openList(String listType) throws InterruptedException {
        TipList list = new TipList();
        list.setId("lst01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipListActivity.class)
                .putExtra("com.teltania.foursquaredTipListActivity.INTENT_EXTRA_TIP_LIST", list)
                .putExtra("com.teltania.foursquaredTipListActivity.INTENT_EXTRA_LIST_TYPE", listType);
        TipListActivity activity = Robolectric.buildActivity(TipListActivity.class, intent).setup().get();

        ListView listView = activity.getListView();
        for (int i = 0; i < 600 && (listView.getAdapter() == null
                || listView.getAdapter().getCount() == listView.getHeaderViewsCount()
                        + listView.getFooterViewsCount()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}
