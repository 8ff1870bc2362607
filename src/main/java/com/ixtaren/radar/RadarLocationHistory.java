/*
 * Keeps a bounded list of FoursquareLocation in memory and mirrors it as JSON of Fix records in
 * the radar preferences. load rebuilds the list from storage and drops whatever was in memory. add
 * appends, trims from the oldest end down to MAX_LOCATIONS, then rewrites the whole stored list.
 * Only latitude, longitude, accuracy and time survive the round trip, and a reloaded location has
 * provider "radar".
 */
package com.ixtaren.radar;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtaren.lib.FoursquareLocation;

import java.util.LinkedList;
import java.util.List;

/**
 * The last locations the radar processed, oldest first, kept in the radar's preferences
 * (at most {@link #MAX_LOCATIONS}).
 */
public final class RadarLocationHistory {
    static final int MAX_LOCATIONS = 10;
    private static final String PREF_HISTORY = "radar_location_history";
    private static final RadarLocationHistory INSTANCE = new RadarLocationHistory();

    private final LinkedList<FoursquareLocation> locations = new LinkedList<>();

    /**
     * Stored shape of one location; the field names are the JSON keys.
     */
    private static final class Fix {
        double lat;
        double lng;
        float accuracy;
        long time;
    }

    private RadarLocationHistory() {
    }

    public static RadarLocationHistory getInstance() {
        return INSTANCE;
    }

    public synchronized void load(Context context) {
        String json = RadarPreferences.prefs(context).getString(PREF_HISTORY, null);
        // Clearing first means that when nothing is stored, the list is empty.
        locations.clear();
        if (json == null) {
            return;
        }
        List<Fix> fixes = new Gson().fromJson(json, new TypeToken<List<Fix>>() {}.getType());
        if (fixes != null) {
            for (Fix fix : fixes) {
                Location location = new Location("radar");
                location.setLatitude(fix.lat);
                location.setLongitude(fix.lng);
                location.setAccuracy(fix.accuracy);
                location.setTime(fix.time);
                locations.add(new FoursquareLocation(location));
            }
        }
    }

    public synchronized void add(Context context, FoursquareLocation location) {
        locations.add(location);
        // The 11th add removes the oldest entry, leaving 10.
        while (locations.size() > MAX_LOCATIONS) {
            locations.removeFirst();
        }
        LinkedList<Fix> fixes = new LinkedList<>();
        for (FoursquareLocation each : locations) {
            Fix fix = new Fix();
            fix.lat = each.getLatitude();
            fix.lng = each.getLongitude();
            fix.accuracy = each.getAccuracy();
            fix.time = each.getTime();
            fixes.add(fix);
        }
        // apply writes in the background, but the in-memory list is already up to date, so reads
        // in this process see the new entry.
        RadarPreferences.prefs(context).edit().putString(PREF_HISTORY, new Gson().toJson(fixes)).apply();
    }

    /**
     * Returns the live list, not a copy.
     */
    public synchronized LinkedList<FoursquareLocation> getLocations() {
        return locations;
    }
}
