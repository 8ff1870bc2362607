/*
 * Checks SearchStartupService end to end against a CaptureServer that answers with a canned
 * autocomplete response. The test points location_api at that server, initialises DbHelper and
 * gives LocationProvider a fresh location. It then starts the service through its start helper and
 * runs onHandleIntent directly. Finally it checks the request's ll parameter, the stored
 * suggestions version and the rows of the search table.
 */
package com.teltania.foursquared.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.preference.PreferenceManager;

import com.ixtaren.data.db.DbHelper;
import com.ixtaren.location.CaptureServer;
import com.ixtaren.location.LocationProvider;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.settings.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Started by the search screen, the service fetches the query suggestions near the user and stores them. */
@RunWith(RobolectricTestRunner.class)
public class SearchStartupServiceTest {

    private CaptureServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void fetchedQuerySuggestionsAreSavedToTheSearchTable() throws Exception {
        // The two queries come in different shapes, one with a queryString field and one with a
        // message text, so both ways a suggestion name can arrive are exercised.
        server = new CaptureServer("{\"meta\":{\"code\":200},\"response\":{\"version\":\"v7\",\"queries\":["
                + "{\"queryString\":\"Coffee\"},{\"message\":{\"text\":\"Pizza\"}}]}}");
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.apiBase()).commit();
        ApiClient.getInstance().setContext(app);
        // The database has to be ready before the service runs, because the service writes the
        // suggestions into its search table.
        DbHelper.init(app);
        Location here = new Location("gps");
        here.setLatitude(40.7);
        here.setLongitude(-74.0);
        here.setTime(System.currentTimeMillis());
        // The fix is stamped with the current time, and the request's ll parameter must then read
        // 40.7,-74.0.
        LocationProvider.onNewLocation(here);

        SearchStartupService.start(app);
        // Under Robolectric, start only records the intent; the service is then built from that
        // same intent and run by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SearchStartupService.class.getName(), started.getComponent().getClassName());
        SearchStartupService service = Robolectric.buildService(SearchStartupService.class, started).create().get();
        service.onHandleIntent(started);

        // The request captured for the autocomplete path must carry the location given above.
        assertTrue(server.await("/search/autocomplete").contains("ll=40.7,-74.0"));
        assertEquals("v7", AppSettings.getSearchSuggestionsVersion(app));
        List<String> names = new ArrayList<>();
        Cursor cursor = DbHelper.getInstance().getReadableDatabase()
                .rawQuery("SELECT name, rank, history FROM search ORDER BY rank", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0) + "/" + cursor.getInt(1) + "/" + cursor.getInt(2));
        }
        cursor.close();
        // Names come back lowercased and ranked 0 and 1 in response order, with history 0; for
        // example, "Coffee" becomes "coffee/0/0".
        assertEquals(Arrays.asList("coffee/0/0", "pizza/1/0"), names);
    }
}
