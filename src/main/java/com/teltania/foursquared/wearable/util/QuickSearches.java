/*
 * Builds the fixed lists of quick searches and maps each search's icon key back to a mipmap
 * resource. Each entry pairs a localized label with an icon key and a BrowseExploreFilters that
 * holds either a named intent or a single refinement. The list builders write the same key strings
 * that getIconResource matches. A new search therefore needs its key added there too, or its icon
 * lookup returns 0.
 */
package com.teltania.foursquared.wearable.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreIntent;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.core.Logger;
import com.teltania.foursquared.R;

import java.util.ArrayList;

public class QuickSearches {

    /**
     * Builds a new list on each call, in display order food, coffee, drinks, fun, with the LIGHT
     * icon keys.
     */
    public static ArrayList<ExploreQuickSearch> getPrimarySearches(Context context) {
        ArrayList<ExploreQuickSearch> searches = new ArrayList<>();
        searches.add(createSearch(context, R.string.lbl_food, "ICON_NAME_FOOD_LIGHT",
                "food"));
        searches.add(createSearch(context, R.string.lbl_koffee, "ICON_NAME_COFFEE_LIGHT",
                "coffee"));
        searches.add(createSearch(context, R.string.lbl_drinks,
                "ICON_NAME_NIGHTLIFE_LIGHT",
                "drinks"));
        searches.add(createSearch(context, R.string.lbl_fun, "ICON_NAME_FUN_LIGHT",
                "fun"));

        return searches;
    }

    /**
     * Builds twelve entries on each call: nine filter by intent name, and three (specials, saves,
     * likes) filter by a single refinement instead.
     */
    public static ArrayList<ExploreQuickSearch> getExploreSearches(Context context) {
        ArrayList<ExploreQuickSearch> searches = new ArrayList<>();
        searches.add(createSearch(context, R.string.lbl_qs_breakfast, "Breakfast", "breakfast"));
        searches.add(createSearch(context, R.string.lbl_qs_brunch, "Brunch", "brunch"));
        searches.add(createSearch(context, R.string.lbl_qs_lunch, "Lunch", "lunch"));
        searches.add(createSearch(context, R.string.lbl_qs_dinner, "Dinner", "dinner"));
        searches.add(createSearch(context, R.string.lbl_qs_dessert, "Dessert", "dessert"));
        searches.add(createSearch(context, R.string.lbl_qs_shopping, "Shopping", "shopping"));

        // A refinement takes an id, a label read from a raw resource id, and a group name. The
        // group here is features, while saves and likes use personalizations.
        searches.add(createRefinedSearch(context, R.string.lbl_qs_specials, "Specials",
                new BrowseExploreRefinement("7",
                        context.getString(2131230798), "features")));
        // The icon key HotThisWeek and the intent name trendingthismonth are passed exactly as
        // written, each to its own field.
        searches.add(createSearch(context, R.string.lbl_qs_hot_this_week, "HotThisWeek",
                "trendingthismonth"));
        searches.add(createRefinedSearch(context, R.string.lbl_qs_saves, "Saves",
                new BrowseExploreRefinement("1",
                        context.getString(2131230799), "personalizations")));
        searches.add(createRefinedSearch(context, R.string.lbl_qs_likes, "Likes",
                new BrowseExploreRefinement("5",
                        context.getString(2131230797), "personalizations")));
        searches.add(createSearch(context, R.string.lbl_qs_nearby, "Nearby", "bestnearby"));
        searches.add(createSearch(context, R.string.lbl_TopPicks, "TopPicks", "toppicks"));

        return searches;
    }

    /**
     * Builds a search whose filters hold only an intent; the localized label serves both as the
     * search name and as the intent's display name.
     */
    private static ExploreQuickSearch createSearch(Context context, int resNameId, String icon,
            String intentName) {
        BrowseExploreFilters filters = new BrowseExploreFilters();
        String name = context.getString(resNameId);

        BrowseExploreIntent intent = new BrowseExploreIntent(intentName, name);
        filters.setIntent(intent);
        return new ExploreQuickSearch(name, icon, filters);

    }

    /**
     * Works like createSearch but sets no intent; the filters carry a one-element refinement list
     * instead.
     */
    private static ExploreQuickSearch createRefinedSearch(Context context, int resNameId,
            String icon, BrowseExploreRefinement refinement) {
        BrowseExploreFilters filters = new BrowseExploreFilters();
        ArrayList<BrowseExploreRefinement> refinements = new ArrayList<>();
        refinements.add(refinement);
        filters.setRefinements(refinements);

        return new ExploreQuickSearch(context.getString(resNameId), icon,
                filters);
    }

    /**
     * Taking an ExploreQuickSearch quick search object, find its corresponding mipmap icon
     * resource, or 0 if there is none.
     */
    public static int getIconResource(ExploreQuickSearch search) {
        // Stays 0 for a null search, an empty icon key or an unmatched key, so callers must read 0
        // as no icon.
        int iconName = 0;

        if (search == null || TextUtils.isEmpty(search.getIcon())) {
            return iconName;
        }

        String icon = search.getIcon();
        // Matching ignores case, so a key of brunch still resolves to ic_qs_brunch. The LIGHT keys
        // map to ic_ icons and the plain names map to ic_qs_ variants.
        if ("ICON_NAME_FOOD_LIGHT".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_food;
        } else if ("ICON_NAME_NIGHTLIFE_LIGHT".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_nightlife;
        } else if ("ICON_NAME_COFFEE_LIGHT".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_coffee;
        } else if ("ICON_NAME_FUN_LIGHT".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_fun;
        } else if ("Food".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_qs_food;
        } else if ("Nightlife".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_qs_nightlife;
        } else if ("Coffee".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_qs_coffee;
        } else if ("Fun".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_qs_fun;
        } else if ("Breakfast".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_qs_breakfast;
        } else if ("Brunch".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_qs_brunch;
        } else if ("Lunch".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_qs_lunch;
        } else if ("Dinner".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_qs_dinner;
        } else if ("Dessert".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_qs_dessert;
        } else if ("Shopping".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_qs_shopping;
        } else if ("Specials".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_qs_specials;
        } else if ("HotThisWeek".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_qs_hot;
        } else if ("Saves".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_qs_saves;
        } else if ("Likes".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_qs_likes;
        } else if ("Nearby".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_qs_nearby;
        } else if ("TopPicks".equalsIgnoreCase(icon)) {
            iconName = R.mipmap.ic_qs_top_picks;
        } else {
            // An unmatched key is only logged at debug level, and the method still returns 0.
            Logger.d(QuickSearches.class.getSimpleName(),
                    "getQuickSearchmipmap - Unknown Icon: " + icon);
        }
        return iconName;
    }
}
