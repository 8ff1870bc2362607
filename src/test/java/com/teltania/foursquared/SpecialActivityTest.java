package com.teltania.foursquared;

import static com.teltania.foursquared.ViewTexts.visibleTexts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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
 * A special opened from a push (its id and its venue's) loads from the server and shows how far the user is.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialActivityTest {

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
    public void showsTheSpecialLockedUntilEnoughCheckins() throws Exception {
        // as PushHandler opens a special push
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class)
                .putExtra(SpecialActivity.EXTRA_SPECIAL_ID, "spc01")
                .putExtra(SpecialActivity.EXTRA_VENUE_ID, "ven01");
        SpecialActivity activity = Robolectric.buildActivity(SpecialActivity.class, intent).setup().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 600 && !shown.contains("Free pastry"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = visibleTexts(activity.getWindow().getDecorView());
        }
        assertTrue(String.valueOf(shown), shown.contains("Free pastry"));
        assertTrue(String.valueOf(shown), shown.contains("Check in 3 times and get a free pastry with your coffee."));
        // Sam has checked in at Morning Grind Coffee once: the special is still locked
        assertTrue(String.valueOf(shown), shown.contains(activity.getString(R.string.special_activity_locked)));
    }
}
