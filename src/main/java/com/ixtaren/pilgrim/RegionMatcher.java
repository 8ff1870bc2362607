/*
 * Keeps saved regions as one JSON list in the SDK's preferences: loadSavedRegions reads the list
 * back and saveRegions replaces it whole. findMatchingRegion works on a list the caller passes in,
 * often one from loadSavedRegions, and needs no Android context.
 */
package com.ixtaren.pilgrim;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtaren.lib.FoursquareLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds which saved region (home, work ...) a location lies in. Regions are circles kept as JSON
 * in the SDK's preferences under {@link #PREF_REGIONS}.
 */
final class RegionMatcher {
    /**
     * The same preferences file also holds PilgrimSettings' state and VisitStore's failed visits,
     * under their own keys.
     */
    static final String PREFS = "PilgrimSdkPrefs";
    static final String PREF_REGIONS = "pilgrim_saved_regions";

    private RegionMatcher() {
    }

    static final class SavedRegion {
        final RegionType regionType;
        final double lat;
        final double lng;
        final float radiusMeters;

        SavedRegion(RegionType regionType, double lat, double lng, float radiusMeters) {
            this.regionType = regionType;
            this.lat = lat;
            this.lng = lng;
            this.radiusMeters = radiusMeters;
        }
    }

    /**
     * The nearest region whose circle holds the location, or null (also for a null location or no
     * regions).
     */
    static SavedRegion findMatchingRegion(List<SavedRegion> regions, FoursquareLocation location) {
        if (regions == null || location == null) {
            return null;
        }
        SavedRegion best = null;
        // Starting at the largest float lets the first region that holds the location win the
        // first comparison.
        float bestDistance = Float.MAX_VALUE;
        float[] result = new float[1];
        for (SavedRegion region : regions) {
            // The distance in meters lands in result[0]; the one array is reused for every region.
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), region.lat, region.lng, result);
            // A region counts only if the location lies within its radius, and it replaces the
            // current pick only when strictly nearer. With A (radius 100 m, 80 m away) and B
            // (radius 500 m, 40 m away), B is returned. On equal distances the earlier region
            // stays.
            if (result[0] <= region.radiusMeters && result[0] < bestDistance) {
                best = region;
                bestDistance = result[0];
            }
        }
        return best;
    }

    static List<SavedRegion> loadSavedRegions(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = prefs.getString(PREF_REGIONS, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<SavedRegion> regions = new Gson().fromJson(json, new TypeToken<List<SavedRegion>>() {}.getType());
        // Gson gives null for stored JSON "null", so a list is still returned.
        return regions == null ? new ArrayList<SavedRegion>() : regions;
    }

    static void saveRegions(Context context, List<SavedRegion> regions) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(PREF_REGIONS, new Gson().toJson(regions))
                .apply();
    }
}
