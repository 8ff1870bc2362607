/*
 * Exercises ApiClient's asynchronous submit path against an in-process HttpServer with two fixed
 * end points, one answering a success envelope and one answering HTTP 400 with an error meta.
 * setUp points the "location_api" preference at the server, then hands the shared ApiClient the
 * Robolectric application and a session source with a fixed token. Only after that are requests
 * submitted. Recorder keeps whatever its callbacks receive. Its await idles the main looper in a
 * loop so posted callbacks can run, until onRequestFinished sets the flag.
 */
package com.ixtaren.network;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.IsPasswordSetResponse;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.SetPasswordResponse;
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
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Requests built by FoursquareApi go through ApiClient to a local HTTP server, and come back parsed
 * (or as the error the screens check) to an ApiCallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {

    private HttpServer server;
    /**
     * The server's handler thread writes these two fields and the test thread reads them, hence
     * volatile.
     */
    private volatile String lastQuery;
    private volatile String lastBody;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The raw, still-encoded query is kept so the token check sees exactly what was sent.
        server.createContext("/v2/private/ispasswordset", exchange -> {
            lastQuery = exchange.getRequestURI().getRawQuery();
            reply(exchange, 200, "{\"meta\":{\"code\":200,\"requestId\":\"r1\"},"
                    + "\"response\":{\"passwordSet\":true,\"hasEmail\":false}}");
        });
        server.createContext("/v2/private/changepassword", exchange -> {
            // The form body is read before replying; the 400 answer carries errorType and
            // errorDetail in its meta.
            lastBody = read(exchange.getRequestBody());
            reply(exchange, 400, "{\"meta\":{\"code\":400,\"errorType\":\"param_error\","
                    + "\"errorDetail\":\"Wrong password\"},\"response\":{}}");
        });
        server.start();

        // The API base comes from the settings, as the app's debug settings would set it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("location_api", "http://127.0.0.1:" + server.getAddress().getPort() + "/v2")
                .commit();
        // The settings go on the instance shared through getInstance. Each setUp sets them again
        // before any request is submitted.
        ApiClient.getInstance().setContext(RuntimeEnvironment.getApplication());
        // "TOKEN123" is the value the query check expects under oauth_token.
        ApiClient.getInstance().setSessionSource(() -> "TOKEN123");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void requestComesBackParsed() throws Exception {
        Recorder<IsPasswordSetResponse> callback = new Recorder<>();
        ApiClient.getInstance().submit(new FoursquareApi.IsPasswordSetRequest(), callback);
        // Checked straight after submit, before await lets any callback run, so the request is
        // still known as running.
        assertTrue(ApiClient.getInstance().isRunning(callback.getRequestId()));

        callback.await();

        assertNotNull(callback.result);
        assertTrue(callback.result.isPasswordSet());
        assertFalse(callback.result.hasEmail());
        assertEquals("r1", callback.response.getMeta().getRequestId());
        assertTrue(lastQuery.contains("oauth_token=TOKEN123"));
        // Once the finish callback ran, the same request id is no longer reported as running.
        assertFalse(ApiClient.getInstance().isRunning(callback.getRequestId()));
    }

    @Test
    public void apiErrorComesBackAsBadRequest() throws Exception {
        Recorder<SetPasswordResponse> callback = new Recorder<>();
        // The server checks the form body for the new password, "new", in the field newPassword.
        ApiClient.getInstance().submit(new FoursquareApi.SetPasswordRequest("old", "new", false), callback);

        callback.await();

        // On failure onSuccess is not called, so result keeps its null default.
        assertNull(callback.result);
        // An HTTP 400 with an error meta is expected to reach onFail as BAD_REQUEST with
        // HTTP_ERROR, together with the parsed envelope.
        assertEquals(ApiError.BAD_REQUEST, callback.error);
        assertEquals(RequestError.HTTP_ERROR, callback.requestError);
        assertEquals(400, callback.failedResponse.getMeta().getCode());
        assertEquals("Wrong password", callback.failedResponse.getMeta().getErrorDetail());
        assertTrue(lastBody.contains("newPassword=new"));
    }

    /**
     * The fields stay at their defaults until the matching callback sets them; the test reads them
     * only after await returns.
     */
    private static class Recorder<T extends com.ixtaren.lib.types.FoursquareType> extends ApiCallback<T> {
        T result;
        ApiResponse<T> response;
        ApiError error;
        RequestError requestError;
        ResponseV2<T> failedResponse;
        boolean finished;

        @Override
        public void onSuccess(T result, ApiResponse<T> response) {
            this.result = result;
            this.response = response;
        }

        @Override
        public void onFail(String requestId, ApiError error, String errorMessage, ResponseV2<T> response,
                           RequestError requestError) {
            this.error = error;
            this.requestError = requestError;
            this.failedResponse = response;
        }

        @Override
        public void onRequestFinished(String requestId) {
            finished = true;
        }

        /**
         * Polls every 20 ms for up to 30 s, idling the main looper each time. The final assert
         * fails the test if the finish callback never came.
         */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 30000;
            while (!finished && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue("callback finished", finished);
        }
    }

    /**
     * Sets the JSON content type, replacing any earlier value, and a content length equal to the
     * UTF-8 byte count.
     */
    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int status, String json)
            throws java.io.IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Reads to end of stream (-1) and decodes the collected bytes as UTF-8.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
