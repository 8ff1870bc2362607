/*
 * Opens the profile of user 1001 inside FragmentShellActivity and polls until the lists row shows
 * a list name. The RecyclerView is measured and laid out on each pass so its rows are bound. The
 * texts of the whole content view are then joined with bars and checked for two list names.
 */
package com.teltania.foursquared.fragments;

import static com.teltania.foursquared.ViewTexts.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

/**
 * A profile's lists row names the user's lists, as the server groups them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileListsTest {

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
    public void ownProfileNamesTheUsersLists() throws Exception {
        // the Me tab: the signed-in user's own profile, whose lists row joins their created lists and their own ones
        Intent intent = ProfileFragment.newIntent(RuntimeEnvironment.getApplication(), "1001");
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();

        String shown = "";
        // At most 600 passes of 50 ms, stopping once the first list name shows.
        for (int i = 0; i < 600 && !shown.contains("Coffee to try"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // May still be null before the profile's views exist, in which case the pass only
            // idles.
            RecyclerView profile = (RecyclerView) activity.findViewById(R.id.recycler);
            if (profile != null) {
                // A RecyclerView binds only the rows that fit its bounds; an exact 6000 pixel
                // height leaves room for the lists row below the header.
                profile.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
                profile.layout(0, 0, 1080, 6000);
                shown = String.join("|", texts(activity.findViewById(android.R.id.content)));
            }
        }
        assertTrue(shown, shown.contains("Coffee to try"));
        // The second name is not waited for; it must already be there once the first shows.
        assertTrue(shown, shown.contains("Saved places"));
    }
}
