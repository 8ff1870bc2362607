/*
 * Runs the onboarding edu screen and the taste wall inside FragmentShellActivity against a local
 * ApiServer, sleeping and idling the main looper until each asynchronous response has been
 * applied. setUp points the app's "location_api" preference at the server and hands ApiClient the
 * application context. It also signs in with a token and a User that has no id, so the edu screen
 * must ask the server who the user is. The first test follows edu into the wall and waits for its
 * error view. The second uses suggestionsOffsets, which reads ApiClient's request log, to check
 * which page the wall requests first and again on retry.
 */
package com.teltania.foursquared.fragments.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiRequest;
import com.teltania.foursquared.R;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The taste edu step loads the signed-in user from the server; its "Next" opens the taste wall,
 * whose suggestions the stand-in server does not serve, so the wall shows the error with a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class EduOnboardingTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // The base URL is read back with baseUrl() after start, so no test hard-codes the server's
        // address.
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the API address is stored before any activity or
        // request reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        // ApiClient is a shared singleton; suggestionsOffsets later reads its request log.
        ApiClient.getInstance().setContext(app);
        // signed in with the demo token, the user's id not yet known on the device
        CurrentUserHolder.getInstance().setUser(new User());
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
    }

    @After
    public void tearDown() {
        // A new server is started for every test, so each test's requests go to its own base URL.
        server.stop();
    }

    @Test
    public void eduLoadsTheUserAndNextOpensTheTasteWall() throws Exception {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(),
                EduOnboardingFragment.class, R.style.Theme_Batman_NoActionBar);
        // setup() takes the activity through create, start and resume, so the fragment is attached
        // and has sent its user request.
        FragmentShellActivity edu = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        EduOnboardingFragment fragment = (EduOnboardingFragment) edu.getFragment();
        // Up to 600 passes of 50 ms, about 30 seconds: each sleep lets the response arrive, and
        // each idle runs the main-thread callback that sets userId. The loop stops as soon as
        // userId is non-null.
        for (int i = 0; i < 600 && fragment.userId == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server's answer for the "demo-token" user must carry id 1001.
        assertEquals("1001", fragment.userId);

        edu.findViewById(R.id.btnNext).performClick();
        // Robolectric records started activities instead of launching them, so the wall is built
        // by hand from the captured intent.
        Intent wallIntent = shadowOf(edu).getNextStartedActivity();
        assertNotNull(wallIntent);
        FragmentShellActivity wall = Robolectric.buildActivity(FragmentShellActivity.class, wallIntent).setup().get();
        // Edu hands over to the wall and closes itself rather than staying on the back stack.
        assertTrue(edu.isFinishing());

        wall.findViewById(R.id.btnGetStarted).performClick();
        View error = null;
        // tvError is not in the wall's views until the failed suggestions response has been
        // handled, so findViewById gives null until then.
        for (int i = 0; i < 600 && error == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            error = wall.findViewById(R.id.tvError);
        }
        assertNotNull("no error view on the wall", error);
        // The error view must say something, not just be present.
        assertTrue(((TextView) error).getText().length() > 0);
        assertEquals(View.VISIBLE, wall.findViewById(R.id.btnRetry).getVisibility());
    }

    @Test
    public void theWallAsksForTheFirstPageAndRetriesTheSamePage() throws Exception {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(),
                TasteWallGameOnboardingFragment.class, R.style.Theme_Batman_NoActionBar);
        FragmentShellActivity wall = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        wall.findViewById(R.id.btnGetStarted).performClick();
        // The first suggestions request asks for the page at offset 0.
        assertEquals("offset=0", suggestionsOffsets(1).get(0));

        // the stand-in server does not serve the page: retry asks for the same page again
        for (int i = 0; i < 600 && wall.findViewById(R.id.btnRetry) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The retry button only exists once the failed page has been handled, which the loop above
        // waits for.
        wall.findViewById(R.id.btnRetry).performClick();
        // Index 1 is the second suggestions request; offset=0 again shows that retry does not move
        // on to a later page.
        assertEquals("offset=0", suggestionsOffsets(2).get(1));
    }

    /** The offset params of the suggestion requests sent to this test's server, once there are count of them. */
    private List<String> suggestionsOffsets(int count) throws Exception {
        // Each pass rebuilds the list from the whole log, so a request is never counted twice
        // across passes.
        List<String> offsets = new ArrayList<>();
        for (int i = 0; i < 600 && offsets.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            offsets.clear();
            for (ApiRequest sent : ApiClient.getInstance().getRequestLog()) {
                String details = sent.getDetails();
                // Only requests to this test's own base URL count, so entries that an earlier
                // test's server left in the singleton log are skipped.
                if (details.contains(server.baseUrl() + "/tastes/suggestions")) {
                    Matcher offset = Pattern.compile("offset=\\d+").matcher(details);
                    // A request with no offset still adds an entry (null), so it counts toward
                    // count and shows up as a failed comparison.
                    offsets.add(offset.find() ? offset.group() : null);
                }
            }
        }
        // Fails both when fewer than count requests arrived within about 30 seconds and when more
        // were logged.
        assertEquals(count, offsets.size());
        return offsets;
    }
}
