package com.ixtaren.network;

import android.app.Application;
import android.preference.PreferenceManager;

import com.ixtaren.api.UsersApi;
import com.ixtaren.lib.types.UserResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * An answer whose HTTP status is 200 but whose meta carries an error code: only the parsed meta
 * tells ApiClient the call failed, so the error the callers read (getError, getRequestError, the
 * meta's errorType and errorDetail) comes from the envelope the client's Gson parsed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiErrorMetaTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/users/self", exchange -> {
            byte[] bytes = ("{\"meta\":{\"code\":403,\"errorType\":\"not_authorized\","
                    + "\"errorDetail\":\"This account is suspended\",\"requestId\":\"r403\"},"
                    + "\"response\":{}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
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

    @Test
    public void errorMetaInAnOkAnswerComesBackAsBadRequest() {
        ApiResponse<UserResponse> response = ApiClient.getInstance().execute(UsersApi.selfRequest(true));

        assertEquals(200, response.getStatusCode());
        assertFalse(response.isSuccessful());
        assertEquals(ApiError.BAD_REQUEST, response.getError());
        assertEquals(RequestError.HTTP_ERROR, response.getRequestError());
        assertEquals(403, response.getMeta().getCode());
        assertEquals("not_authorized", response.getMeta().getErrorType());
        assertEquals("This account is suspended", response.getMeta().getErrorDetail());
        assertEquals("r403", response.getMeta().getRequestId());
        // The self request does not let its error detail be shown, so no message is handed on.
        assertNull(response.getErrorMessage());
    }
}
