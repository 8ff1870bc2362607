/*
 * Registers FoursquareBridgeProvider under its authority so that queries through the application's
 * ContentResolver reach it. Before that, the API address preference is pointed at a local
 * ApiServer and ApiClient is handed the context. The test sends a venue query whose selection is
 * the venue id and whose selectionArgs are the operation name, client id and client secret. It
 * expects exactly one row whose id, name and street match the demo venue "ven01".
 */
package com.teltania.foursquared.providers;

import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.ixtaren.network.ApiClient;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Another app asks the bridge provider for a venue's details with its client id and secret: the
 * provider fetches the venue from the API (the stand-in server here) and answers with one row of
 * venue columns.
 */
@RunWith(RobolectricTestRunner.class)
public class FoursquareBridgeProviderTest {

    /**
     * The same authority registers the provider in setUp and forms the query URI, so the two must
     * stay equal.
     */
    private static final String AUTHORITY = "com.teltania.foursquared.providers.FoursquareBridgeProvider";

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("location_api", server.baseUrl()).commit();
        ApiClient.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Registered last, once the API address and ApiClient context are set.
        Robolectric.setupContentProvider(FoursquareBridgeProvider.class, AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void venueDetailsQueryWithClientIdGivesTheVenueRow() {
        // The venue id travels in the selection argument; selectionArgs[0] picks the
        // "venueDetails" operation, and the other two are the client credentials.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://" + AUTHORITY + "/venue"), null, "ven01",
                new String[]{"venueDetails", "partner-client-id", "partner-client-secret"}, null);

        assertNotNull(cursor);
        // One venue id gives one row.
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        // Columns are found by name, so the test does not depend on the provider's column order.
        assertEquals("ven01", cursor.getString(cursor.getColumnIndex("_id")));
        assertEquals("Morning Grind Coffee", cursor.getString(cursor.getColumnIndex("venue_name")));
        assertEquals("12 Chambers St", cursor.getString(cursor.getColumnIndex("venue_address_street")));
        cursor.close();
    }
}
