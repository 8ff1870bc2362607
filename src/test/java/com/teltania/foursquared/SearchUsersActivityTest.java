/*
 * Opens the people search with a signed-in demo server running, types a name into the current
 * fragment's search box, and fires the keyboard search action. The result list is then polled.
 * Each pass drains the main looper, lays the list out at 1080 by 1920, and collects its texts with
 * ViewTexts. Polling stops when the expected person appears or after about 30 seconds. The test
 * then requires that only the matching person is listed.
 */
package com.teltania.foursquared;

import static com.teltania.foursquared.ViewTexts.find;
import static com.teltania.foursquared.ViewTexts.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The people search, opened from the add-friends screen: a name typed in the search box and sent
 * lists the people the server finds for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchUsersActivityTest {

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
    public void typedNameListsTheMatchingPeople() throws Exception {
        // as AddFriendsActivity's search row opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchUsersActivity.class);
        SearchUsersActivity activity = Robolectric.buildActivity(SearchUsersActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getCurrentFragment().getView();
        EditText box = find(root, EditText.class);
        box.setText("okafor");
        // Sends the search the way the keyboard's search key would, so no button is needed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView list = find(root, ListView.class);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 600 && !String.join("|", shown).contains("Ben"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // A ListView creates its row views only during layout, so without this measure and
            // layout pass texts() would find no rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            shown = texts(list);
        }
        // The joined texts are also the assertion message, so a failure shows what was actually
        // listed.
        String all = String.join("|", shown);
        assertTrue(all, all.contains("Ben"));
        assertFalse(all, all.contains("Alice") || all.contains("Chloe") || all.contains("Dan"));
    }
}
