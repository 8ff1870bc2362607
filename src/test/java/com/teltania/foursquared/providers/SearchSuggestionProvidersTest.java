/*
 * Exercises two search suggestion content providers under Robolectric. The explore test saves a
 * recent query through SearchRecentSuggestions, then polls the provider through count until the
 * asynchronous write shows up. Once the row is there, it queries the suggest URI and reads the
 * query column of the first row. The friends test inserts a row straight into its provider and
 * expects the suggest query to return a null cursor. In both tests the typed prefix travels as the
 * selection argument of the query.
 */
package com.teltania.foursquared.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchSuggestionProvidersTest {

    private static Uri suggestUri(String authority, String typed) {
        return Uri.parse("content://" + authority + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
    }

    @Test
    public void exploreSearchSuggestsRecordedQueries() throws Exception {
        // The provider has to be registered under its authority before SearchRecentSuggestions or
        // the resolver can reach it.
        Robolectric.setupContentProvider(ExploreSectionsSearchSuggestionProvider.class,
                ExploreSectionsSearchSuggestionProvider.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        new SearchRecentSuggestions(app, ExploreSectionsSearchSuggestionProvider.AUTHORITY,
                ExploreSectionsSearchSuggestionProvider.MODE).saveRecentQuery("coffee", null);
        // saveRecentQuery writes on a background thread
        for (int i = 0; i < 600 && count(app.getContentResolver(), "cof") == 0; i++) {
            // The loop runs at most 600 rounds of 20 ms, about 12 seconds, and stops as soon as a
            // query for the prefix returns a row.
            Thread.sleep(20);
            // Runs tasks posted to the main looper, so work queued while saving does not stay
            // pending between checks.
            ShadowLooper.idleMainLooper();
        }

        ContentResolver resolver = app.getContentResolver();
        // A fresh query after the wait, so the cursor closed inside count plays no part here.
        Cursor c = resolver.query(suggestUri(ExploreSectionsSearchSuggestionProvider.AUTHORITY, "cof"),
                null, null, new String[]{"cof"}, null);
        assertNotNull(c);
        // A false moveToFirst would mean no stored query matched the prefix; the first row must
        // hold the full saved query, not the typed prefix.
        assertTrue(c.moveToFirst());
        assertEquals("coffee", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_QUERY)));
        c.close();
    }

    /**
     * Treats a null cursor as zero rows and closes the cursor on every call, so the polling loop
     * does not leave one open per round.
     */
    private static int count(ContentResolver resolver, String typed) {
        Cursor c = resolver.query(suggestUri(ExploreSectionsSearchSuggestionProvider.AUTHORITY, typed),
                null, null, new String[]{typed}, null);
        int n = c == null ? 0 : c.getCount();
        if (c != null) c.close();
        return n;
    }

    @Test
    public void friendsSearchRecordsQueriesButServesNoSuggestions() {
        // The authority used here is the provider's fully qualified class name, and the insert and
        // query URIs below repeat it.
        FriendsSearchSuggestionProvider provider = Robolectric.setupContentProvider(
                FriendsSearchSuggestionProvider.class,
                "com.teltania.foursquared.providers.FriendsSearchSuggestionProvider");
        // Inserts at the suggestions path using the columns from queryValues; a non-null URI shows
        // the row was stored.
        Uri recorded = provider.insert(Uri.parse(
                "content://com.teltania.foursquared.providers.FriendsSearchSuggestionProvider/suggestions"),
                queryValues("anna"));
        assertNotNull(recorded);
        // A null cursor means no suggestions are served, even though a query starting with the
        // typed prefix was just recorded.
        assertNull(RuntimeEnvironment.getApplication().getContentResolver().query(
                suggestUri("com.teltania.foursquared.providers.FriendsSearchSuggestionProvider", "an"),
                null, null, new String[]{"an"}, null));
    }

    /**
     * Builds a row in the recent-suggestions column layout: display text, the query itself and a
     * timestamp in epoch milliseconds.
     */
    private static android.content.ContentValues queryValues(String q) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("display1", q);
        v.put("query", q);
        v.put("date", System.currentTimeMillis());
        return v;
    }
}
