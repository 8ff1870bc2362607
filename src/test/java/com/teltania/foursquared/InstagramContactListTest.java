/*
 * Hosts the Instagram contact list fragment in the app's fragment shell activity, with a local
 * server and signed-in user 1001. It polls the whole window's laid-out text until three expected
 * names appear, then checks that Ben Okafor is not listed.
 */
package com.teltania.foursquared;

import static com.teltania.foursquared.ViewTexts.visibleTexts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixtaren.common.app.FragmentShellActivity;
import com.teltania.foursquared.fragments.growth.InstagramContactListFragment;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The Instagram contact list, hosted in the app's fragment shell as the contact lists are in theirs,
 * lists the users the server finds through the user's Instagram: those who linked an Instagram account.
 */
@RunWith(RobolectricTestRunner.class)
public class InstagramContactListTest {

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
    public void listsTheUsersWhoLinkedInstagram() throws Exception {
        // The shell takes the fragment class to show from this intent.
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), InstagramContactListFragment.class);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        List<String> names = List.of("Alice Chen", "Chloe Martin", "Dan Kim");
        String shown = "";
        // Each round idles the main looper, then measures and lays out the decor view at 1080 by
        // 1920 so visibleTexts sees rows placed on screen; it stops once every name is in the
        // joined text or after 600 rounds of 50 ms.
        for (int i = 0; i < 600 && !names.stream().allMatch(shown::contains); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            shown = String.join("|", visibleTexts(root));
        }
        for (String name : names) {
            assertTrue(shown, shown.contains(name));
        }
        // Checked only after the wait, so it only holds once the expected names have loaded.
        assertFalse(shown, shown.contains("Ben Okafor"));
    }
}
