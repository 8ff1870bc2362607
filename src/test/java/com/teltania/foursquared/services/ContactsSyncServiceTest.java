/*
 * Runs ContactsSyncService.onHandleIntent against a fake contacts provider and a local HTTP
 * server. setUp starts the server with a users search handler and points location_api at it. It
 * gives ApiClient the context, grants READ_CONTACTS, registers Contacts under the contacts
 * authority and subscribes the test to the default EventBus; tearDown unsubscribes and stops the
 * server. The handler stores the URL-decoded request body and answers with one user, and onEvent
 * stores the map the service posts. The test checks the body for both contact values and the map
 * for that user keyed by id.
 */
package com.teltania.foursquared.services;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contacts sync service reads the phone numbers and emails of the device's contacts, asks the
 * users search which of them have an account, and posts the users found on the event bus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactsSyncServiceTest {

    /**
     * Created fresh in setUp and stopped in tearDown.
     */
    private HttpServer server;
    /**
     * Volatile because the server's handler thread writes it and the test thread reads it.
     */
    private volatile String searchBody;
    /**
     * Set by onEvent when the service posts its result; stays null if nothing is posted.
     */
    private Map<String, User> posted;

    /** The device's contacts: one phone number and one email. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Built over whatever projection the caller asks for; each row holds one value, which
            // fits a one-column projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Matches by URI prefix, so phone and email content URIs with extra segments still get
            // their row; any other URI gets an empty cursor.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                cursor.addRow(new Object[]{"+1 212 555 0101"});
            } else if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Email.CONTENT_URI.toString())) {
                cursor.addRow(new Object[]{"alice@example.com"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME types are served, and the write methods below change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * EventBus calls public methods named onEvent according to their parameter type, so any posted
     * Map lands here and replaces the previous value.
     */
    public void onEvent(Map<String, User> users) {
        posted = users;
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the handler only answers the users search path.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/users/search", exchange -> {
            // URLDecoder turns a literal + into a space, so the phone number's leading plus
            // survives only if the service percent-encoded it.
            searchBody = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8), "UTF-8");
            // One result with id 1002 and a first name, which the test later looks up by that id.
            byte[] bytes = ("{\"meta\":{\"code\":200},\"response\":{\"results\":["
                    + "{\"id\":\"1002\",\"firstName\":\"Alice\",\"lastName\":\"Chen\"}]}}")
                    .getBytes(StandardCharsets.UTF_8);
            // The JSON content type is set before sendResponseHeaders, after which headers can no
            // longer change.
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // With the base ending in /v2, the service's users search request reaches the
        // /v2/users/search handler.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("location_api", "http://127.0.0.1:" + server.getAddress().getPort() + "/v2")
                .commit();
        ApiClient.getInstance().setContext(app);
        // Grants READ_CONTACTS to the shadow application, which reading the contacts needs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers Contacts under the platform contacts authority, so queries on the phone and
        // email content URIs reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Registering finds onEvent on this instance, so the service's post reaches the test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is a process-wide singleton, so unregistering keeps this instance from
        // receiving events in later tests.
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    @Test
    public void contactsGoToTheUsersSearchAndTheFoundUsersArePosted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsSyncService.class);
        // create runs the service's onCreate, and get returns the instance without sending the
        // intent.
        ContactsSyncService service = Robolectric.buildIntentService(ContactsSyncService.class, intent).create().get();

        // onHandleIntent is called directly on the test thread, and onEvent runs on the posting
        // thread by default, so searchBody and posted are set before the assertions.
        service.onHandleIntent(intent);

        // The decoded body is a form with phone= and email= fields holding the contact values.
        assertTrue(searchBody.contains("phone=+1 212 555 0101"));
        assertTrue(searchBody.contains("email=alice@example.com"));
        assertNotNull(posted);
        // Exactly one user comes back, keyed by the id from the server's reply.
        assertEquals(1, posted.size());
        assertEquals("Alice", posted.get("1002").getFirstname());
    }
}
