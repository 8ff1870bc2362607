/*
 * Runs AttachPhotoToVenueService against a signed-in demo server. A blank 640 by 480 PNG is
 * written to the cache directory, the service is started for a venue, and its queued intent is
 * handled directly. The test then finds the broadcast carrying the uploaded Photo. Finally it
 * fetches the venue's photo list from the server to check that the new photo comes before an
 * earlier one.
 */
package com.ixtaren.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.DemoServer;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/** A photo shared to a venue is uploaded, announced, and shows first among the venue's photos. */
@RunWith(RobolectricTestRunner.class)
public class AttachPhotoToVenueServiceTest {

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
    public void uploadsThePhotoToTheVenue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "garden.png");
        // ImageIO runs on the JVM, so a real PNG of known size exists for the service to read; its
        // 640 width is checked on the returned Photo.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", picture);
        Venue venue = new Venue();
        venue.setId("ven13");
        AttachPhotoToVenueService.start(app, venue, picture.getAbsolutePath());
        // start only queues a service start; the queued intent is taken back and run through an
        // IntentService controller, whose handleIntent runs the work on the test thread.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(AttachPhotoToVenueService.class, start).create().handleIntent();

        // The broadcast with the photo extra is the completion one; orElseThrow fails the test if
        // none was sent.
        Intent done = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> i.hasExtra(AttachPhotoToVenueService.BROADCAST_EXTRA_PHOTO)).findFirst().orElseThrow();
        Photo photo = done.getParcelableExtra(AttachPhotoToVenueService.BROADCAST_EXTRA_PHOTO);
        assertEquals(640, photo.getWidth());
        String photos;
        // Reads the venue's photos straight from the demo server with the token it accepts,
        // without the app's own client.
        try (InputStream in = new URL(server.baseUrl() + "/venues/ven13/photos?oauth_token=demo-token").openStream()) {
            photos = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Positions of the new photo's id and of pho10 in the raw JSON text. The new id must be
        // found and come first; if pho10 were missing, earlier would be -1 and the check would
        // fail.
        int added = photos.indexOf("\"id\":\"" + photo.getId() + "\""), earlier = photos.indexOf("\"id\":\"pho10\"");
        assertTrue(photos, added >= 0 && added < earlier);
    }
}
