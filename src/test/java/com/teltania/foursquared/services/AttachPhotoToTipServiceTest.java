/*
 * Starts AttachPhotoToTipService against a local HTTP server and checks the upload request it
 * sends. The test opens a loopback HttpServer on a free port and points the location_api
 * preference at it. It hands the context to ApiClient, writes a small file into the cache
 * directory, and starts the service with the tip id and file path extras. The server handler
 * records the path, raw query and body of each request in a queue, and the test waits on that
 * queue for the first request.
 */
package com.teltania.foursquared.services;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ixtaren.network.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Started with a tip id and a photo file, the service uploads that photo to that tip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttachPhotoToTipServiceTest {

    private HttpServer server;

    @After
    public void stop() {
        // Null when the test never got as far as creating the server.
        if (server != null) {
            // A delay of 0 closes the server at once without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void uploadsThePhotoToTheTip() throws Exception {
        // Holds up to four requests; the test reads only the first.
        final BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                // Copies the body in 4 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            // Puts the path, raw query and body on separate lines, so the checks find the tip id
            // in either the query or the body. ISO-8859-1 maps each byte to one character, so any
            // body decodes and the ASCII photo bytes stay searchable.
            received.add(exchange.getRequestURI().getPath() + "\n" + exchange.getRequestURI().getRawQuery()
                    + "\n" + body.toString("ISO-8859-1"));
            // A minimal success reply: meta code 200 and an empty response object.
            byte[] answer = "{\"meta\":{\"code\":200},\"response\":{}}".getBytes(StandardCharsets.UTF_8);
            // The exact content length is sent before the body is written.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the base URL is in place before ApiClient reads it;
        // since it ends in /v2, the service's paths arrive under /v2.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("location_api", "http://127.0.0.1:" + server.getAddress().getPort() + "/v2").commit();
        ApiClient.getInstance().setContext(app);

        // The file's bytes are a distinct ASCII marker, so finding them in the request shows this
        // file's content was uploaded.
        File photo = new File(app.getCacheDir(), "tip-photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("PHOTO-BYTES-42".getBytes(StandardCharsets.US_ASCII));
        }
        // The extra keys are literal strings and must match the ones the service reads.
        Intent start = new Intent(app, AttachPhotoToTipService.class)
                .putExtra("AttachPhotoToTipService.EXTRA_TIP_ID", "t42")
                .putExtra("AttachPhotoToTipService.EXTRA_PATH", photo.getAbsolutePath());
        // create followed by startCommand, with flags 0 and start id 1, takes the service through
        // the same calls as a system start.
        Robolectric.buildService(AttachPhotoToTipService.class, start).create().startCommand(0, 1);

        // Waits up to 10 seconds; null means no request reached the server in that time.
        String request = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("no upload reached the server", request);
        // The request must go to the photos add endpoint under /v2 and carry both the tip id and
        // the photo's bytes.
        assertTrue(request, request.startsWith("/v2/photos/add"));
        assertTrue(request, request.contains("t42"));
        assertTrue(request, request.contains("PHOTO-BYTES-42"));
    }
}
