/*
 * Tests EditVenueViewModel's submit against a local HttpServer that records the path and
 * URL-decoded body of each request under /v2/venues/ and answers with a bare 200 envelope. setUp
 * points the 'location_api' preference at that server and gives ApiClient a fixed session token,
 * so submit's request lands there. Each test loads a venue through populateFromVenue, changes one
 * stream, submits and blocks for the single result, then checks the recorded form body. An unmoved
 * pin leaves venuell out. A moved pin is sent, including after the model has been written to a
 * Parcel and rebuilt from it.
 */
package com.ixtaren.common.app.editvenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.ixtaren.lib.types.LatLng;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * The edit form proposes the venue's fields as the user left them, and sends the pin only when the
 * user moved it a real distance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditVenueViewModelTest {

    private HttpServer server;
    /**
     * volatile because the server's handler thread writes these and the test thread reads them
     * after submit returns.
     */
    private volatile String lastPath;
    private volatile String lastBody;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the preference URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/venues/", exchange -> {
            lastPath = exchange.getRequestURI().getPath();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                int n;
                // Copies the request body in 4096-byte chunks until read signals the end of the
                // stream.
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            // Decoded so the assertions can match plain text such as 'address=7 Carmine St' rather
            // than percent escapes.
            lastBody = URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
            byte[] reply = "{\"meta\":{\"code\":200},\"response\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // commit writes the preference synchronously, so the local URL is in place before
        // ApiClient is configured.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("location_api", "http://127.0.0.1:" + server.getAddress().getPort() + "/v2")
                .commit();
        ApiClient.getInstance().setContext(RuntimeEnvironment.getApplication());
        ApiClient.getInstance().setSessionSource(() -> "TOKEN123");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static EditVenueViewModel loaded() {
        Venue venue = new Gson().fromJson("{\"id\":\"v1\",\"name\":\"Joe's\",\"attributes\":[],"
                + "\"location\":{\"address\":\"7 Carmine St\",\"city\":\"New York\",\"lat\":40.73,\"lng\":-74.0}}", Venue.class);
        EditVenueViewModel model = new EditVenueViewModel("v1");
        model.populateFromVenue(venue, null, Collections.emptyList());
        return model;
    }

    @Test
    public void editedNameIsProposedWithoutAnUnmovedPin() {
        EditVenueViewModel model = loaded();
        model.getName().onNext("Joe's Pizza");

        // toBlocking().single() waits for the request to complete, so lastPath and lastBody are
        // set before the asserts run.
        model.submit().toBlocking().single();

        assertEquals("/v2/venues/v1/proposeedit", lastPath);
        assertTrue(lastBody.contains("name=Joe's Pizza"));
        assertTrue(lastBody.contains("address=7 Carmine St"));
        // The pin was left where it was loaded, so no venuell field may be sent.
        assertFalse(lastBody.contains("venuell="));
    }

    @Test
    public void movedPinIsProposedAndSurvivesParcelling() {
        EditVenueViewModel model = loaded();
        // About 110 m north of the loaded pin.
        model.getPinLatLng().onNext(new LatLng(40.731, -74.0));

        Parcel parcel = Parcel.obtain();
        // The moved pin is written to a Parcel and read back from position 0, and the rebuilt
        // model must still hold it.
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        EditVenueViewModel restored = EditVenueViewModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        restored.submit().toBlocking().single();

        assertTrue(lastBody, lastBody.contains("venuell=40.730"));
    }
}
