/*
 * Keeps a JSON array of picked places in the default shared preferences and rebuilds Address
 * objects from it. add reads the list, drops entries at the same coordinates, puts the new place
 * first and writes back the first MAX_ENTRIES. search reads on the io scheduler and filters by
 * name prefix. add and read are both synchronized on the class, so a write and a read never
 * interleave.
 */
package com.teltania.foursquared.history;

import android.content.SharedPreferences;
import android.location.Address;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.ixtaren.core.Logger;
import com.teltania.foursquared.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The places the user picked in the location picker, most recent first, kept in the app's
 * preferences (at most MAX_ENTRIES; picking a place again moves it to the front).
 */
public final class RecentLocationStore {
    private static final String TAG = RecentLocationStore.class.getSimpleName();
    private static final String PREF_RECENT_LOCATIONS = "recent_locations";
    /**
     * Example: with 10 stored places, adding a new one makes 11 in memory, and the oldest is not
     * written back.
     */
    private static final int MAX_ENTRIES = 10;

    private RecentLocationStore() {
    }

    public static synchronized void add(Address address) {
        List<Address> addresses = read();
        for (int i = addresses.size() - 1; i >= 0; i--) {
            Address item = addresses.get(i);
            // Matching is exact double equality on both coordinates, so a place whose coordinates
            // differ by any amount stays a separate entry; the loop runs backwards so that
            // removals don't shift indexes not yet visited.
            if (item.getLatitude() == address.getLatitude() && item.getLongitude() == address.getLongitude()) {
                addresses.remove(i);
            }
        }
        addresses.add(0, address);
        JSONArray array = new JSONArray();
        try {
            // A null geoid or country code makes put drop that key, and read turns the missing key
            // back into null through optString. A NaN or infinite coordinate makes put throw, and
            // then nothing is saved.
            for (Address item : addresses.subList(0, Math.min(MAX_ENTRIES, addresses.size()))) {
                array.put(new JSONObject()
                        .put("name", nameOf(item))
                        .put("geoid", item.getExtras() != null ? item.getExtras().getString("geoid") : null)
                        .put("cc", item.getCountryCode())
                        .put("lat", item.getLatitude())
                        .put("lng", item.getLongitude()));
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Recent location not saved", e);
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next read sees the new list.
        prefs().edit().putString(PREF_RECENT_LOCATIONS, array.toString()).apply();
    }

    /**
     * The recent places whose name starts with the prefix (all of them for an empty prefix),
     * read off the main thread.
     */
    public static Observable<List<Address>> search(final String prefix) {
        // fromCallable defers reading until subscription, and subscribeOn moves that work to the
        // io scheduler.
        return Observable.fromCallable(new Callable<List<Address>>() {
            @Override
            public List<Address> call() {
                // A null or empty prefix matches every place, since every string starts with the
                // empty string. Both sides are lowercased in the default locale, so the prefix
                // "bro" matches "Brooklyn" but not "East Brooklyn".
                String lower = prefix == null ? "" : prefix.toLowerCase(Locale.getDefault());
                List<Address> matches = new ArrayList<>();
                for (Address address : read()) {
                    if (nameOf(address).toLowerCase(Locale.getDefault()).startsWith(lower)) {
                        matches.add(address);
                    }
                }
                return matches;
            }
        }).subscribeOn(Schedulers.io());
    }

    private static String nameOf(Address address) {
        String name = address.getExtras() != null ? address.getExtras().getString("address") : null;
        if (name == null) {
            name = address.getAddressLine(0);
        }
        return name != null ? name : "";
    }

    private static synchronized List<Address> read() {
        List<Address> addresses = new ArrayList<>();
        try {
            // A missing preference reads as "[]", which gives an empty list.
            JSONArray array = new JSONArray(prefs().getString(PREF_RECENT_LOCATIONS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Address address = new Address(Locale.getDefault());
                // getString and getDouble throw on a missing key, and the catch sits outside the
                // loop, so a bad entry ends reading while the entries before it are still
                // returned.
                String name = item.getString("name");
                address.setAddressLine(0, name);
                address.setCountryCode(item.optString("cc", null));
                address.setLatitude(item.getDouble("lat"));
                address.setLongitude(item.getDouble("lng"));
                Bundle extras = new Bundle();
                extras.putString("address", name);
                extras.putString("geoid", item.optString("geoid", null));
                address.setExtras(extras);
                addresses.add(address);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Recent locations not read", e);
        }
        return addresses;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }
}
