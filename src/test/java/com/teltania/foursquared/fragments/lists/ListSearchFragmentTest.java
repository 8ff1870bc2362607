package com.teltania.foursquared.fragments.lists;

import static com.teltania.foursquared.ViewTexts.find;
import static com.teltania.foursquared.ViewTexts.textLines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ixtaren.common.app.FragmentShellActivity;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.R;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The list search asks the server for the lists named like what the user types and shows them under
 * their sections: the user's own and followed lists first, then the others.
 */
@RunWith(RobolectricTestRunner.class)
public class ListSearchFragmentTest {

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
    public void showsTheServersListsForTheQuery() throws Exception {
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class,
                ListSearchFragment.Companion.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        View view = activity.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rvItemList);

        EditText query = find(view.findViewById(R.id.sbvQuery), EditText.class);
        query.setText("t");
        for (int i = 0; i < 600 && list.getAdapter().getItemCount() < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // "Your lists": the user's own and the followed one; "More lists": another user's
        assertEquals(5, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        String shown = textLines(list);
        assertTrue(shown, shown.indexOf("Your lists") < shown.indexOf("Coffee to try"));
        assertTrue(shown, shown.contains("NYC nights"));
        // the other section is below the fold
        ListsItemAdapter adapter = (ListsItemAdapter) list.getAdapter();
        assertEquals("More lists", ((ListsItemAdapter.HeaderItem) adapter.getItem(3)).title);
        assertEquals("Tokyo west side", ((ListsItemAdapter.ListItem) adapter.getItem(4)).list.getName());
    }
}
