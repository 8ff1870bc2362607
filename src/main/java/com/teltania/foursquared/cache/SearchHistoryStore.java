package com.teltania.foursquared.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.ixtaren.lib.GsonHelper;
import com.ixtaren.lib.types.LocationAutocompleteResult;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The recent location searches, kept as JSON in the app's private preferences.
 */
public final class SearchHistoryStore {

    private static final String PREFS_NAME = "location_search_history";
    private static final String KEY_RESULTS = "results";
    private static final Type LIST_TYPE = new TypeToken<List<LocationAutocompleteResult>>() { }.getType();

    private SearchHistoryStore() {
    }

    /**
     * Replaces the stored history with the results.
     */
    public static void save(Context context, List<LocationAutocompleteResult> results) {
        prefs(context).edit().putString(KEY_RESULTS, GsonHelper.getGson().toJson(results, LIST_TYPE)).apply();
    }

    /**
     * The stored history; null when none was saved yet.
     */
    public static List<LocationAutocompleteResult> load(Context context) {
        String json = prefs(context).getString(KEY_RESULTS, null);
        return json == null ? null : GsonHelper.getGson().<List<LocationAutocompleteResult>>fromJson(json, LIST_TYPE);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
