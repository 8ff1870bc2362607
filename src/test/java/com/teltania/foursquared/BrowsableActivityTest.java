/*
 * Opens BrowsableActivity with a VIEW intent for a venue link and reads back the screens it
 * starts. With a signed-in user, it starts the main screen and then the venue screen with the id
 * passed along, and it finishes itself. With the user cleared, it starts the login screen, whose
 * extra carries the venue intent. Fine location is granted before each test.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A deep link opens the screen it names, behind the main screen; without a signed-in user the
 * login screen comes first and carries the target along.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsableActivityTest {

    @Before
    public void grantLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void venueLinkOpensVenueScreenBehindMainScreen() {
        // An empty User plus a token is enough for the signed-in case here.
        CurrentUserHolder.getInstance().setUser(new User());
        CurrentUserHolder.getInstance().setAccessToken("demo-token");

        // The ref query does not affect the target; the venue id comes from the path.
        BrowsableActivity activity = start("foursquare://venues/v123?ref=test");

        // getNextStartedActivity gives the most recently started screen first: the venue on top,
        // then the main screen started before it (the one back leads to).
        Intent top = shadowOf(activity).getNextStartedActivity();
        Intent below = shadowOf(activity).getNextStartedActivity();
        assertEquals(VenueActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), below.getComponent().getClassName());
        // The path segment after venues/ arrives as the venue id extra, v123.
        assertEquals("v123", top.getStringExtra(
                com.teltania.foursquared.fragments.simplifiedvenue.VenueFragment.EXTRA_VENUE_ID));
        // The link screen finishes after starting the two screens.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkWithoutUserGoesThroughLogin() {
        // Clearing the holder leaves no user, which selects the login route.
        CurrentUserHolder.clear();

        BrowsableActivity activity = start("foursquare://venues/v123");

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries the intent to launch after login, which targets the same venue
        // screen as the signed-in case.
        Intent after = login.getParcelableExtra(LoginActivity.EXTRA_INTENT_TO_LAUNCH_ON_LOGIN);
        assertEquals(VenueActivity.class.getName(), after.getComponent().getClassName());
    }

    private static BrowsableActivity start(String link) {
        // setClass makes the intent explicit, so it goes straight to BrowsableActivity instead of
        // being resolved through intent filters.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), BrowsableActivity.class);
        return Robolectric.buildActivity(BrowsableActivity.class, intent).setup().get();
    }
}
