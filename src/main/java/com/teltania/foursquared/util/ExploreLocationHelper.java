/*
 * Turns the search context of a result into a new ExploreLocation, names a location for display,
 * and builds the fixed quick searches. applyContext does the real work, and resolve, withContext
 * and forLocation only pass through to it. getDisplayName picks a string by the location's type,
 * using App.getContext() for resources. The price symbol, quick-search icons and the quick-search
 * list are handed on to ExploreUtils. Each quick search ties a localized name to an intent id
 * through BrowseExploreFilters.
 */
package com.teltania.foursquared.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.lib.types.BrowseExploreContext;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreIntent;
import com.ixtaren.lib.types.CurrentVenue;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.lib.types.GeocoderLocation;
import com.teltania.foursquared.App;
import com.teltania.foursquared.R;

import java.util.List;

/**
 * The place an explore search is made for (ExploreLocation): built from the search context of a
 * result (a pivot or a suggested query), named for display, and the fixed quick searches.
 */
public final class ExploreLocationHelper {

    /** Where the location name is shown. */
    public enum ExploreSource {
        Explore,
        Search
    }

    private ExploreLocationHelper() {
    }

    /**
     * A new location for the context's search type. Map bounds and polygons are taken from the
     * given location, which is not changed; without a context a copy of it is returned.
     */
    public static ExploreLocation applyContext(ExploreLocation location, BrowseExploreContext context) {
        // The result is always a fresh object; the given location is only read from, so callers
        // can keep using it unchanged.
        ExploreLocation result = new ExploreLocation();
        // No context or no search type means there is nothing to apply, so the caller's location
        // carries over as a copy, or an empty location when that is null too.
        if (context == null || context.getSearchLocationType() == null) {
            if (location != null) {
                result.copyFrom(location);
            }
            return result;
        }

        ExploreLocation.ExploreLocationBuilder builder = new ExploreLocation.ExploreLocationBuilder();
        switch (context.getSearchLocationType()) {
            // No builder setter runs here, so the result gets none of the given location's fields.
            case BrowseExploreContext.TYPE_NEAR_YOU:
                // An empty location searches around the current location.
                break;
            // Map bounds keeps the map centre, map location and search location. The polygon case
            // below keeps the same three plus the polygon.
            case BrowseExploreContext.TYPE_MAP_BOUNDS:
                if (location != null) {
                    builder.setMapCenter(location.getMapCenter()).setMapLocation(location.getMapLocation())
                            .setSearchLocation(location.getSearchLocation());
                }
                break;
            case BrowseExploreContext.TYPE_POLYGON_BOUNDS:
                if (location != null) {
                    builder.setMapCenter(location.getMapCenter()).setMapLocation(location.getMapLocation())
                            .setSearchLocation(location.getSearchLocation()).setPolygon(location.getPolygon());
                }
                break;
            // The region name is the context's near geo id. The area name comes from the geocoded
            // feature and is null when the context has no current location or feature. Only the
            // near location is kept from the given location.
            case BrowseExploreContext.TYPE_NEAR_GEO:
                builder.setRegionName(context.getNearGeoId()).setAreaName(getCurrentLocationName(context));
                if (location != null) {
                    builder.setNearLocation(location.getNearLocation());
                }
                break;
            // The venue comes from the context alone; the given location is ignored for both venue
            // cases.
            case BrowseExploreContext.TYPE_NEAR_VENUE:
                builder.setNearVenue(context.getCurrentVenue());
                break;
            case BrowseExploreContext.TYPE_SUPER_VENUE:
                builder.setInVenue(context.getCurrentVenue());
                break;
            // An unknown search type falls back to a copy, the same as having no context.
            default:
                if (location != null) {
                    result.copyFrom(location);
                }
                return result;
        }
        // Reached only for the known types, after the builder has been filled for that type.
        result.setFromBuilder(builder);
        return result;
    }

    /**
     * Same result as applyContext, as are withContext and forLocation.
     */
    public static ExploreLocation resolve(ExploreLocation location, BrowseExploreContext context) {
        return applyContext(location, context);
    }

    public static ExploreLocation withContext(ExploreLocation location, BrowseExploreContext context) {
        return applyContext(location, context);
    }

    public static ExploreLocation forLocation(ExploreLocation location, BrowseExploreContext context) {
        return applyContext(location, context);
    }

    /** The name of the place searched, e.g. "Current location", "Near Cafe X" or an area name. */
    public static String getDisplayName(ExploreLocation location, ExploreSource source) {
        Context context = App.getContext();
        // Both location and its type must be non-null, because switching on a null enum throws
        // NullPointerException.
        switch (location.getLocationType()) {
            case DISPLAY_NAME:
                return location.getDisplayName();
            case POLYGON:
                return context.getString(R.string.explore_location_polygon);
            case IN_VENUE:
                return context.getString(R.string.explore_location_in_venue,
                        venueName(context, location.getInVenue()));
            case NEAR_VENUE:
                return context.getString(R.string.explore_location_near_venue,
                        venueName(context, location.getNearVenue()));
            case MAP:
                return context.getString(R.string.explore_location_map);
            // Falls back from the area name to the region name, then to "". A location built by
            // applyContext from a near-geo context has the near geo id as its region name, so that
            // id is shown when no area name was geocoded.
            case NEAR:
                if (!TextUtils.isEmpty(location.getAreaName())) {
                    return location.getAreaName();
                }
                return location.getRegionName() != null ? location.getRegionName() : "";
            // Any type not listed above is also shown as the current location.
            case CURRENT_LOCATION:
            default:
                return context.getString(R.string.explore_location_current);
        }
    }

    /** The symbol price tiers are written with: the user's currency, "$" without one. */
    public static String getBaseValue() {
        return ExploreUtils.getDefaultCurrency();
    }

    /**
     * Passes through to ExploreUtils.
     */
    public static int getIconResId(ExploreQuickSearch quickSearch) {
        return ExploreUtils.getQuickSearchDrawable(quickSearch);
    }

    public static List<ExploreQuickSearch> getQuickSearches(Context context) {
        return ExploreUtils.getQuickSearches(context);
    }

    /**
     * The icon name and intent id are fixed strings; only the display name is localized.
     */
    public static ExploreQuickSearch food(Context context) {
        return quickSearch(context, R.string.quick_search_food, "Food", "food");
    }

    public static ExploreQuickSearch coffee(Context context) {
        return quickSearch(context, R.string.quick_search_coffee, "Coffee", "coffee");
    }

    /**
     * The intent id for nightlife is "drinks", not "nightlife".
     */
    public static ExploreQuickSearch nightlife(Context context) {
        return quickSearch(context, R.string.quick_search_nightlife, "Nightlife", "drinks");
    }

    /** Arts and entertainment. */
    public static ExploreQuickSearch fun(Context context) {
        return quickSearch(context, R.string.quick_search_fun, "Fun", "arts");
    }

    /**
     * The localized name serves both as the quick search's title and as the intent's label.
     */
    private static ExploreQuickSearch quickSearch(Context context, int nameRes, String icon, String intent) {
        String name = context.getString(nameRes);
        BrowseExploreFilters filters = new BrowseExploreFilters();
        filters.setIntent(new BrowseExploreIntent(intent, name));
        return new ExploreQuickSearch(name, icon, filters);
    }

    /**
     * Uses a generic "this venue" string when the venue or its name is missing.
     */
    private static String venueName(Context context, CurrentVenue venue) {
        if (venue != null && !TextUtils.isEmpty(venue.getVenueName())) {
            return venue.getVenueName();
        }
        return context.getString(R.string.explore_location_this_venue);
    }

    /**
     * Returns null when the context has no geocoded location or that location has no feature.
     */
    private static String getCurrentLocationName(BrowseExploreContext context) {
        GeocoderLocation geocoderLocation = context.getCurrentLocation();
        if (geocoderLocation == null || geocoderLocation.getFeature() == null) {
            return null;
        }
        return geocoderLocation.getFeature().getDisplayName();
    }
}
