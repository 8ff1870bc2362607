/*
 * Runs a venue photo upload end to end against a local HttpServer that answers /v2/photos/add with
 * a photo whose id is "photo9". The "location_api" preference sends ApiClient to that server. The
 * test writes a small file, calls AttachPhotoToVenueService.start and takes the intent it queued.
 * It checks the manifest resolves that intent, runs it through a Robolectric-built service, and
 * finally looks for the broadcast carrying the parsed photo. setUp has to come first because the
 * server's port is known only after it starts.
 */
package com.ixtaren.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sharing screen hands a photo to the upload service for the picked venue: the service the manifest
 * declares posts it to the venue's photos and tells the app the new photo.
 */
@RunWith(RobolectricTestRunner.class)
public class VenuePhotoUploadTest {

    /**
     * Each entry is the request method followed by the raw body. A copy-on-write list is used
     * because the server thread writes and the test thread reads.
     */
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/photos/add", exchange -> {
            // ISO-8859-1 maps every byte to exactly one character, so any bytes of the upload
            // survive as text and the venue id can be found with contains.
            uploads.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            // The test expects the broadcast to carry back the photo id given in this reply.
            byte[] answer = "{\"meta\":{\"code\":200},\"response\":{\"photo\":{\"id\":\"photo9\"}}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("location_api", "http://127.0.0.1:" + server.getAddress().getPort() + "/v2").commit();
        ApiClient.getInstance().setContext(app);
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void sharedPhotoIsPostedToTheVenue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "shared.jpg");
        // Only the method and the venue id in the request are checked, not these four bytes.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Venue venue = new Venue();
        venue.setId("ven02");

        // Under Robolectric, start() only records the started intent on the shadow application,
        // and nothing runs until handleIntent below.
        AttachPhotoToVenueService.start(app, venue, photo.getPath());
        Intent upload = shadowOf(app).getNextStartedService();
        // resolveService returns null when no manifest entry matches the intent. A service left
        // out of the manifest therefore fails here, rather than passing a test that never needed
        // the declaration.
        assertNotNull("the manifest declares no such service", app.getPackageManager().resolveService(upload, 0));
        // create() runs onCreate before the intent is handled.
        Robolectric.buildIntentService(AttachPhotoToVenueService.class, upload).create().handleIntent();

        // Exactly one request reached /v2/photos/add.
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0), uploads.get(0).startsWith("POST ") && uploads.get(0).contains("ven02"));
        // The loop keeps the last broadcast that has the photo extra and ignores every other
        // broadcast the app sent.
        Photo added = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (sent.hasExtra(AttachPhotoToVenueService.BROADCAST_EXTRA_PHOTO)) {
                added = sent.getParcelableExtra(AttachPhotoToVenueService.BROADCAST_EXTRA_PHOTO);
            }
        }
        assertNotNull(added);
        // The id can only come from the server reply, so this shows that the service parsed the
        // response it received.
        assertEquals("photo9", added.getId());
    }
}
