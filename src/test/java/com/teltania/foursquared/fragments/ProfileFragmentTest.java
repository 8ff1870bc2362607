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
 * A user's profile, opened by id as the users/ID deep link opens it, shows that user as the server
 * describes them, with the count of the places they rated.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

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
    public void showsTheUserLoadedFromTheServer() throws Exception {
        // as UriMatcherFactory builds it for users/1004 (Chloe, in Tokyo, who liked one place)
        Intent intent = ProfileFragment.newIntent(RuntimeEnvironment.getApplication(), "1004");
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();

        String shown = "";
        for (int i = 0; i < 600 && !(shown.contains("Chloe") && shown.contains("Tokyo") && shown.contains("1|Places")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView profile = (RecyclerView) activity.findViewById(R.id.recycler);
            if (profile != null) {
                profile.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                profile.layout(0, 0, 1080, 4000);
                // the name stands in the screen's toolbar, the home city in the header row
                shown = String.join("|", texts(activity.findViewById(android.R.id.content)));
            }
        }
        assertTrue(shown, shown.contains("Chloe"));
        assertTrue(shown, shown.contains("Tokyo"));
        assertTrue(shown, shown.contains("1|Places"));
    }
}
