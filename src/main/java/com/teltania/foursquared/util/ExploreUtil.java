package com.teltania.foursquared.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.teltania.foursquare.types.Explore;
import com.teltania.foursquared.location.LocationUtils;

/**
 * Utility methods to use with Explore. Used primarily for reading/saving the 
 * Explore query and radius from preferences to know our default settings when
 * not specified by the user in the UI.
 * 
 */
public class ExploreUtil {
    
    /**
     * Default feet to use for the explore radius if none set. (2 miles) 
     */
    public static final int DEFAULT_RADIUS_IN_FEET = 10560;
    /**
     * Default metres to use for the explore radius if none set. (3km) 
     */
    public static final int DEFAULT_RADIUS_IN_METRES = 3000;
    
    public static Explore createExplore(Context context, String query) {
        Explore explore = new Explore();
        int radius = getExploreRadiusInMetres(context);
        explore.setQuery(query);
        explore.setRadius(radius);
        return explore;
    }
    
    /**
     * Creates Explore with a radius but no query.
     */
    public static Explore createExplore(Context context) {
        Explore explore = new Explore();
        int radius = getExploreRadiusInMetres(context);
        explore.setRadius(radius);
        return explore;
    }
    
    /**
     * Will only set the radius and leave the query untouched
     */
    public static void setDefaultRadius(Context context, SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        if (LocationUtils.useMetricDistance(context)) {
            // The same key holds metres or feet depending on the current unit setting, and readers
            // interpret it by that setting.
            editor.putInt("explore_radius_in_metres_or_feet", DEFAULT_RADIUS_IN_METRES);
        } else {
            editor.putInt("explore_radius_in_metres_or_feet", DEFAULT_RADIUS_IN_FEET);
        }
        editor.commit();
    }

    public static int getExploreRadiusInMetres(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Changing the unit setting reinterprets an existing value. For example, 3000 stored under
        // metric reads back as 3000 ft, which is 914 m.
        if (LocationUtils.useMetricDistance(context)) {
            return prefs.getInt("explore_radius_in_metres_or_feet", DEFAULT_RADIUS_IN_METRES);
        } else {
            int radiusFeet = prefs.getInt("explore_radius_in_metres_or_feet", DEFAULT_RADIUS_IN_FEET);
            // Stored feet convert to metres with truncation, so the 10560 ft default becomes 3218.
            return (int)DistanceUtil.convertFeetToMetres(radiusFeet);
        }
    }
    
    public static void saveExplorePrefs(Context context, Explore explore) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The radius is written unchanged, so it must already be in the unit the current setting
        // implies.
        editor.putInt("explore_radius_in_metres_or_feet", explore.getRadius());
        editor.commit();
    }
    
    public static void saveSearchQuery(Context context, String query) {
        // Null or empty queries are ignored and leave any saved query in place.
        if (query == null || "".equals(query)) return;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("explore_query", query).commit();
    }
    
    public static String getSearchQuery(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String query = prefs.getString("explore_query", "");
        
        // Empty maps to null, matching saveSearchQuery never storing an empty string.
        return "".equals(query) ? null : query;
    }

    public static void removeSearchQuery(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().remove("explore_query").commit();
    }


}
