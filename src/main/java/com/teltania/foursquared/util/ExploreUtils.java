/*
 * Builds the location part of an explore request from the last location used and the context the
 * server returned, and turns a location into its on-screen label. The class also supplies the
 * fixed quick-search shortcuts, each wrapped as filters carrying an intent id and a localized
 * name. It maps their icon names to drawables through two chained lookups. It keeps no state, but
 * getLocationText reads strings through App.getContext().
 */
package com.teltania.foursquared.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixtaren.api.ExploreArgs.ExploreLocation;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreContext;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreIntent;
import com.ixtaren.lib.types.CurrentVenue;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.lib.types.GeocoderLocation;
import com.ixtaren.lib.types.LatLng;
import com.teltania.foursquared.App;
import com.teltania.foursquared.R;
import com.ixtaren.common.app.support.SessionManager;

import com.ixtaren.core.Logger;

import java.util.ArrayList;
import java.util.List;

public final class ExploreUtils {

    /**
     * A null last location is replaced by an empty one, so with no context the caller still gets a
     * non-null ExploreLocation back. With a context, a fresh location is built from the context's
     * search type. Bounds, polygon and geocode come from the last location, while venue, geo id
     * and display name come from the context. Switching on a null type throws
     * NullPointerException, and an unrecognised type throws IllegalStateException.
     */
    public static ExploreLocation buildExploreLocation(ExploreLocation lastUsedLocation, BrowseExploreContext browseExploreContext) {
        if (lastUsedLocation == null) {
            lastUsedLocation = new ExploreLocation();
        }

        if (browseExploreContext == null) {
            return lastUsedLocation;
        }

        ExploreLocation location = new ExploreLocation();
        switch (browseExploreContext.getSearchLocationType()) {
            case "NearYou":
                // An empty Data carries no coordinates, which leaves the request to use the
                // device's own position.
                location.set(new ExploreLocation.Data());
                break;
            case "MapBounds":
                FoursquareLocation neBound = lastUsedLocation.getNortheastBound();
                FoursquareLocation swBound = lastUsedLocation.getSouthwestBound();
                location.set(new ExploreLocation.Data().northEastBound(neBound).southWestBound(swBound));
                break;
            case "NearGeo":
                // May be null when the context has no current location or feature; the null is
                // passed on as the near text.
                String near = getCurrentLocationName(browseExploreContext);
                location.set(new ExploreLocation.Data()
                        .googleGeocodeLocation(lastUsedLocation.getGoogleGeocodeLocation())
                        .near(near)
                        .nearGeoId(browseExploreContext.getNearGeoId()));
                break;
            case "PolygonBounds":
                FoursquareLocation neBoundPolygon = lastUsedLocation.getNortheastBound();
                FoursquareLocation swBoundPolygon = lastUsedLocation.getSouthwestBound();
                List<LatLng> polygon = lastUsedLocation.getPolygon();
                location.set(new ExploreLocation.Data().northEastBound(neBoundPolygon).southWestBound(swBoundPolygon).polygon(polygon));
                break;
            case "NearVenue":
                CurrentVenue nearVenueData = browseExploreContext.getCurrentVenue();
                location.set(new ExploreLocation.Data().nearVenue(nearVenueData));
                break;
            case "SuperVenue":
                CurrentVenue superVenueData = browseExploreContext.getCurrentVenue();
                location.set(new ExploreLocation.Data().superVenue(superVenueData));
                break;
            default:
                throw new IllegalStateException("Unknown search location type: " + browseExploreContext.getSearchLocationType());
        }
        return location;
    }

    /**
     * Uses the signed-in user's currency when one is set, and "$" when there is no user or the
     * currency is null or empty.
     */
    public static String getDefaultCurrency() {
        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager.getUser() != null && !TextUtils.isEmpty(sessionManager.getUser().getCurrency())) {
            return sessionManager.getUser().getCurrency();
        }

        return "$";
    }

    /**
     * The icon argument doubles as the key that getQuickSearchDrawable matches. The intent id need
     * not match the label: Nightlife sends "drinks".
     */
    public static ArrayList<ExploreQuickSearch> getQuickSearches(Context context) {
        ArrayList<ExploreQuickSearch> quickSearches = new ArrayList<>();
        quickSearches.add(createQuickSearch(context, R.string.quick_search_breakfast, "Breakfast", "breakfast"));
        quickSearches.add(createQuickSearch(context, R.string.quick_search_lunch, "Lunch", "lunch"));
        quickSearches.add(createQuickSearch(context, R.string.quick_search_dinner, "Dinner", "dinner"));
        quickSearches.add(createQuickSearch(context, R.string.quick_search_coffee_and_tea, "CoffeeAndTea", "coffeeandtea"));
        quickSearches.add(createQuickSearch(context, R.string.quick_search_nightlife, "Nightlife", "drinks"));
        quickSearches.add(createQuickSearch(context, R.string.quick_search_things_to_do, "ThingsToDo", "thingstodo"));
        return quickSearches;
    }

    /**
     * The quick searches shown first on the search screen: the first three.
     */
    public static ArrayList<ExploreQuickSearch> getPrimaryQuickSearches(Context context) {
        // subList is copied into a new list, so changes to the result do not affect the fresh list
        // built by getQuickSearches. With the current order it holds Breakfast, Lunch and Dinner.
        return new ArrayList<>(getQuickSearches(context).subList(0, 3));
    }

    /**
     * The quick searches behind "see more" (those shown first are taken out by the caller).
     */
    public static ArrayList<ExploreQuickSearch> getSecondaryQuickSearches(Context context) {
        // Returns all six shortcuts, including the three that getPrimaryQuickSearches also
        // returns.
        return getQuickSearches(context);
    }

    /**
     * The four quick searches of the home's buttons (food, nightlife, coffee, fun), with their light
     * icons.
     */
    public static ArrayList<ExploreQuickSearch> getDefaultPrimaryQuickSearchesLight(Context context) {
        // These icon names have no case of their own in getQuickSearchDrawable, so they resolve
        // only through its fallback into getIconNameDrawable.
        ArrayList<ExploreQuickSearch> quickSearches = new ArrayList<>();
        quickSearches.add(createQuickSearch(context, R.string.quick_search_food, "ICON_NAME_FOOD_LIGHT", "food"));
        quickSearches.add(createQuickSearch(context, R.string.quick_search_nightlife, "ICON_NAME_NIGHTLIFE_LIGHT", "drinks"));
        quickSearches.add(createQuickSearch(context, R.string.quick_search_coffee, "ICON_NAME_COFFEE_LIGHT", "coffee"));
        quickSearches.add(createQuickSearch(context, R.string.quick_search_fun, "ICON_NAME_FUN_LIGHT", "thingstodo"));
        return quickSearches;
    }

    /**
     * The localized name is used twice: as the quick search's title and as the display name of its
     * intent. Only the intent id stays language-independent.
     */
    private static ExploreQuickSearch createQuickSearch(final Context context, int strId, String icon, String intent) {
        BrowseExploreFilters filters = new BrowseExploreFilters();
        String name = context.getString(strId);
        filters.setIntent(new BrowseExploreIntent(intent, name));
        return new ExploreQuickSearch(name, icon, filters);
    }

    /**
     * Walks context, current location and feature, returning null at the first missing link rather
     * than throwing.
     */
    private static String getCurrentLocationName(BrowseExploreContext browseExploreContext) {
        if (browseExploreContext == null) {
            return null;
        }

        GeocoderLocation geocoderLocation = browseExploreContext.getCurrentLocation();
        if (geocoderLocation == null) {
            return null;
        }

        GeocoderLocation.Feature feature = geocoderLocation.getFeature();
        if (feature == null) {
            return null;
        }

        return feature.getDisplayName();
    }

    /**
     * For the Search style, a map that has both updated bounds wins over the stored location type.
     * For example, a CURRENT_LOCATION that the user has since panned is labelled as the map. The
     * Explore style ignores updated bounds and goes by type alone.
     */
    public static String getLocationText(ExploreLocation exploreLocation, LocationTextType exploreLocationTextType) {
        Context context = App.getContext();
        boolean isValidUpdatedBounds = (exploreLocation.getUpdatedMapNorthEastBound() != null &&
                        exploreLocation.getUpdatedMapSouthWestBound() != null);

        if (exploreLocationTextType == LocationTextType.Search && isValidUpdatedBounds) {
            return context.getString(R.string.explore_location_map);
        }

        switch (exploreLocation.getType()) {
            case CURRENT_LOCATION:
                return context.getString(R.string.explore_location_current);
            case IN_VENUE:
                CurrentVenue superVenueData = exploreLocation.getSuperVenue();
                // An empty venue name falls back to the generic "this venue" string inside the
                // same template, so the label is never left blank.
                String venueName = superVenueData.getVenueName();
                if (!TextUtils.isEmpty(venueName)) {
                    return context.getString(R.string.explore_location_in_venue, venueName);
                } else {
                    return context.getString(R.string.explore_location_in_venue, context.getString(R.string.explore_location_this_venue));
                }
            case POLYGON:
                return context.getString(R.string.explore_location_polygon);
            case NEAR_VENUE:
                CurrentVenue nearVenueData = exploreLocation.getNearVenue();
                return context.getString(R.string.explore_location_near_venue, nearVenueData.getVenueName());
            case NEAR:
                // NEAR and DISPLAY_NAME both turn a null or empty value into "", so the result of
                // these cases is never null.
                return !TextUtils.isEmpty(exploreLocation.getNear()) ? exploreLocation.getNear() : "";
            case MAP:
                return context.getString(R.string.explore_location_map);
            case DISPLAY_NAME:
                return !TextUtils.isEmpty(exploreLocation.getDisplayName()) ? exploreLocation.getDisplayName() : "";
            default:
                return "";
        }
    }

    /**
     * Icon names are matched ignoring case, so "coffeeandtea" and "CoffeeAndTea" both give the
     * coffee drawable. Names not listed here, such as the ICON_NAME_* values, go on to
     * getIconNameDrawable. A null quick search or empty icon returns 0, meaning no drawable.
     */
    public static int getQuickSearchDrawable(ExploreQuickSearch quickSearch) {
        int resId = 0;
        if (quickSearch != null && !TextUtils.isEmpty(quickSearch.getIcon())) {
            String type = quickSearch.getIcon();
            if ("Breakfast".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_breakfast;
            } else if ("Lunch".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_lunch;
            } else if ("Dinner".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_dinner;
            } else if ("Food".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_food;
            } else if ("Nearby".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_nearby;
            } else if ("Nightlife".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_nightlife;
            } else if ("ThingsToDo".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_fun;
            } else if ("TopPicks".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_foursquare_top_picks;
            } else if ("Trending".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_hot_this_week;
            } else if ("CoffeeAndTea".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_coffee;
            } else {
                // Falls back to the ICON_NAME_* and menu icon names
                resId = getIconNameDrawable(quickSearch);
            }
        }

        return resId;
    }

    /**
     * This is the second-stage lookup, also case-insensitive. Unmatched names are logged and
     * return 0, so callers must treat 0 as no icon. Some names overlap the first stage with a
     * different result: "Dinner" maps here to the food icon.
     */
    public static int getIconNameDrawable(ExploreQuickSearch quickSearch) {
        int resId = 0;
        if (quickSearch != null && !TextUtils.isEmpty(quickSearch.getIcon())) {
            String type = quickSearch.getIcon();

            if ("ICON_NAME_FOOD_LIGHT".equalsIgnoreCase(type)) {
                resId = R.drawable.btn_icon_light_food;
            } else if ("ICON_NAME_NIGHTLIFE_LIGHT".equalsIgnoreCase(type)) {
                resId = R.drawable.btn_icon_light_nightlife;
            } else if ("ICON_NAME_COFFEE_LIGHT".equalsIgnoreCase(type)) {
                resId = R.drawable.btn_icon_light_coffee;
            } else if ("ICON_NAME_FUN_LIGHT".equalsIgnoreCase(type)) {
                resId = R.drawable.btn_icon_light_fun;
            } else if ("ICON_NAME_SHOPS_LIGHT".equalsIgnoreCase(type)) {
                resId = R.drawable.btn_icon_light_shops;
            } else if ("Food".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_food;
            } else if ("Nightlife".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_nightlife;
            } else if ("Coffee".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_coffee;
            } else if ("Fun".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_fun;
            } else if ("Breakfast".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_breakfast;
            } else if ("Brunch".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_brunch;
            } else if ("Lunch".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_lunch;
            } else if ("Dinner".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_food;
            } else if ("Dessert".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_dessert;
            } else if ("Shopping".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_shopping;
            } else if ("Specials".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_specials;
            } else if ("HotThisWeek".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_hot_this_week;
            } else if ("Saves".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_saves;
            } else if ("Likes".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_likes;
            } else if ("Nearby".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_nearby;
            } else if ("TopPicks".equalsIgnoreCase(type)) {
                resId = R.drawable.ic_st_icon_category_foursquare_top_picks;
            } else {
                Logger.warn(ExploreUtils.class.getSimpleName(), "getQuickSearchDrawable - Unknown Icon: " + type);
            }
        }

        return resId;
    }

    /**
     * Selects whether getLocationText lets updated map bounds override the location type (Search)
     * or not (Explore).
     */
    public enum LocationTextType {
        Search,
        Explore,
    }
}
