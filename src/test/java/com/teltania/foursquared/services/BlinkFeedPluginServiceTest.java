/*
 * Drives BlinkFeedPluginService from the BlinkFeed host side. setUp starts the local ApiServer,
 * points the location_api preference at it, signs in a user and records a current location through
 * LocationHistory; tearDown stops the server. The test finds the plugin, checks the identity
 * provider's account type and checks that its login intent resolves to HtcLoginActivity. It then
 * fetches pages 0 and 1 of the feed timeline and checks the story ids, a title, the map cover, the
 * publisher picture and the venue action's target.
 */
package com.teltania.foursquared.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.preference.PreferenceManager;

import com.htc.blinkfeed.BlinkFeed;
import com.htc.blinkfeed.data.Story;
import com.htc.blinkfeed.data.Timeline;
import com.htc.blinkfeed.provider.IdentityProvider;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.ixtaren.location.LocationHistory;
import com.teltania.foursquared.BrowsableActivity;
import com.teltania.foursquared.HtcLoginActivity;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The HTC BlinkFeed host finds the plugin named in the manifest, injects its context and pages its
 * timeline: one summary call to the API server (stand-in of stubs/server) gives radar stories for the
 * venues nearby and tip stories from the people followed and from popular tips; the next page skips the
 * radar messages already shown and continues the followed tips from their marker.
 */
@RunWith(RobolectricTestRunner.class)
public class BlinkFeedPluginServiceTest {

    private ApiServer server;
    private Application app;

    @Before
    public void setUp() {
        // Port 0 lets the server pick a free port, and baseUrl reports the URL for the port
        // actually chosen.
        server = ApiServer.start(0);
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        User sam = new User();
        sam.setId("1001");
        sam.setFirstname("Sam");
        // The user and token are set directly on CurrentUserHolder, so the plugin's API calls run
        // as a signed-in user.
        CurrentUserHolder.getInstance().setUser(sam);
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
        Location here = new Location("gps");
        here.setLatitude(40.7128);
        here.setLongitude(-74.0060);
        here.setTime(System.currentTimeMillis());
        // Records a fix dated now at fixed coordinates, which gives the radar stories a current
        // position to measure the nearby venues from.
        LocationHistory.onNewLocation(here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hostPagesTheTimelineOfThePluginDeclaredInTheManifest() throws Exception {
        Class<?> plugin = BlinkFeed.findPlugin(app);
        // The host must find exactly this service class from the manifest declaration.
        assertEquals(BlinkFeedPluginService.class, plugin);

        IdentityProvider identity = BlinkFeed.identityProvider(app, plugin);
        Account account = identity.getAccount();
        assertEquals("com.ixtaren.account", account.type);
        // The authentication URI is parsed with flags 0 into an intent, which the package manager
        // must resolve to the login activity.
        Intent login = Intent.parseUri(identity.getAuthenticationIntentURI(), 0);
        assertEquals(HtcLoginActivity.class.getName(), app.getPackageManager().resolveActivity(login, 0).activityInfo.name);

        // The last argument 0L asks for the first page; 1L further down asks for the next one.
        Timeline first = BlinkFeed.timelineProvider(app, plugin).getTimeline(account, "feed", 0L);
        List<String> ids = ids(first);
        // three nearest venues as radar stories, then five followed tips newest first, then the popular tip
        assertEquals(9, ids.size());
        // The nearest venue comes first; the next two are checked only by their radar prefix,
        // since their order is not asserted.
        assertEquals("radarven01", ids.get(0));
        assertTrue(ids.get(1).startsWith("radar") && ids.get(2).startsWith("radar"));
        assertEquals(List.of("tip12", "tip08", "tip03", "tip07", "tip02", "tip01"), ids.subList(3, 9));
        Story radar = first.getStories().get(0);
        assertTrue(radar.getTitle().startsWith("You're near Morning Grind Coffee"));
        // The cover's image URL carries the venue's coordinates as a center parameter with six
        // decimals; the URL is the failure message.
        assertTrue(radar.getCover().getHighQualityImage(), radar.getCover().getHighQualityImage().contains("center=40.713501,-74.004601"));
        // The story's action intent is resolved through the package manager and must land in
        // BrowsableActivity.
        ResolveInfo venue = app.getPackageManager().resolveActivity(radar.getAction(), 0);
        assertEquals(BrowsableActivity.class.getName(), venue.activityInfo.name);
        Story tip = first.getStories().get(3);
        // A tip story's title is the quoted tip text, a dash and the venue name.
        assertEquals("\"Arrive early for a spot near the stage.\" - Harbor Lights Hall", tip.getTitle());
        assertNotNull(tip.getPublisher().getProfilePic());

        Timeline next = BlinkFeed.timelineProvider(app, plugin).getTimeline(account, "feed", 1L);
        List<String> nextIds = ids(next);
        // The second page has no radar stories at all and starts with tip06.
        assertFalse(nextIds.stream().anyMatch(id -> id.startsWith("radar")));
        assertEquals("tip06", nextIds.get(0));
    }

    /**
     * Collects story ids in timeline order, so the index checks match the order the provider
     * returned.
     */
    private static List<String> ids(Timeline timeline) {
        List<String> ids = new ArrayList<>();
        for (Story story : timeline.getStories()) {
            ids.add(story.getId());
        }
        return ids;
    }
}
