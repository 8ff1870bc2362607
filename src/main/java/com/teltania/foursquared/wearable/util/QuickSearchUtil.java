/*
 * Builds the fixed lists of quick-search shortcuts and maps each shortcut's icon key back to a
 * drawable. Each entry pairs a label read from a string resource with an icon key and a new
 * BrowseExploreFilters. The filters hold either a named intent or a single refinement.
 * getIconResource reverses the icon step: it reads the key stored by the builders and returns a
 * drawable id. For that lookup to succeed, the keys written here must match the literals compared
 * there, ignoring case.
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

public class QuickSearchUtil {

    /**
     * Returns a new list of four entries in display order: food, coffee, drinks, fun. Their
     * "_LIGHT" icon keys resolve to the btn_icon_light drawables in getIconResource.
     */
    public static ArrayList<ExploreQuickSearch> getMainQuickSearches(Context context) {
        ArrayList<ExploreQuickSearch> quickSearches = new ArrayList<>();
        quickSearches.add(createQuickSearch(context, R.string.ll_demo_home_food, "ICON_NAME_FOOD_LIGHT", "food"));
        quickSearches.add(createQuickSearch(context, R.string.ll_demo_home_coffee, "ICON_NAME_COFFEE_LIGHT", "coffee"));
        quickSearches.add(createQuickSearch(context, R.string.ll_demo_home_drinks, "ICON_NAME_NIGHTLIFE_LIGHT", "drinks"));
        quickSearches.add(createQuickSearch(context, R.string.ll_demo_home_fun, "ICON_NAME_FUN_LIGHT", "fun"));
        return quickSearches;
    }

    /**
     * Returns a new list of twelve entries in display order. Specials, Saves and Likes carry a
     * refinement. The other entries carry an intent whose name is the last argument.
     */
    public static ArrayList<ExploreQuickSearch> getExploreQuickSearches(Context context) {
        ArrayList<ExploreQuickSearch> quickSearches = new ArrayList<>();
        quickSearches.add(createQuickSearch(context, R.string.ll_demo_home_breakfast, "Breakfast", "breakfast"));
        quickSearches.add(createQuickSearch(context, R.string.ll_demo_home_brunch, "Brunch", "brunch"));
        quickSearches.add(createQuickSearch(context, R.string.ll_demo_home_lunch, "Lunch", "lunch"));
        quickSearches.add(createQuickSearch(context, R.string.ll_demo_home_dinner, "Dinner", "dinner"));
        quickSearches.add(createQuickSearch(context, R.string.ll_demo_home_dessert, "Dessert", "dessert"));
        quickSearches.add(createQuickSearch(context, R.string.ll_demo_home_shopping, "Shopping", "shopping"));
        // Specials filters through a refinement rather than an intent. The refinement's label
        // comes from a string resource separate from the entry's own label.
        quickSearches.add(createRefinedQuickSearch(context, R.string.ll_demo_home_specials, "Specials", new BrowseExploreRefinement("7", context.getString(R.string.ll_demo_home_features), "features")));
        // The icon key and the intent name differ for this entry. Only the icon key is read by
        // getIconResource.
        quickSearches.add(createQuickSearch(context, R.string.ll_demo_home_hot_this_week, "HotThisWeek", "trendingthismonth"));
        // Saves and Likes share the refinement group "personalizations". They differ only in
        // refinement id and label.
        quickSearches.add(createRefinedQuickSearch(context, R.string.ll_demo_home_saves, "Saves", new BrowseExploreRefinement("1", context.getString(R.string.ll_demo_home_bucket), "personalizations")));
        quickSearches.add(createRefinedQuickSearch(context, R.string.ll_demo_home_likes, "Likes", new BrowseExploreRefinement("5", context.getString(R.string.ll_demo_home_liked), "personalizations")));
        quickSearches.add(createQuickSearch(context, R.string.ll_demo_home_nearby, "Nearby", "bestnearby"));
        quickSearches.add(createQuickSearch(context, R.string.ll_demo_home_top_picks, "TopPicks", "toppicks"));
        return quickSearches;
    }

    /**
     * The label is resolved once and used both as the display text and as the intent's query, so
     * the two always agree. Each call creates its own filters, so entries share no filter object.
     */
    private static ExploreQuickSearch createQuickSearch(Context context, int stringRes, String icon, String intentName) {
        BrowseExploreFilters f = new BrowseExploreFilters();
        String queryStr = context.getString(stringRes);
        f.setIntent(new BrowseExploreIntent(intentName, queryStr));
        return new ExploreQuickSearch(queryStr, icon, f);
    }

    /**
     * The filters get a one-element refinement list and no intent. Unlike createQuickSearch, the
     * label is not copied into the filters; it only becomes the entry's display text.
     */
    private static ExploreQuickSearch createRefinedQuickSearch(Context context, int stringRes, String icon, BrowseExploreRefinement refinementOption) {
        BrowseExploreFilters f = new BrowseExploreFilters();
        ArrayList<BrowseExploreRefinement> refinements = new ArrayList<>();
        refinements.add(refinementOption);
        f.setRefinements(refinements);

        String queryStr = context.getString(stringRes);
        return new ExploreQuickSearch(queryStr, icon, f);
    }

    public static int getIconResource(ExploreQuickSearch quickSearch) {
        // Stays 0 for a null entry, an empty icon key or an unrecognised key. Android never
        // assigns 0 as a resource id, so callers can test for it.
        int resId = 0;
        if (quickSearch != null && !TextUtils.isEmpty(quickSearch.getIcon())) {
            String icon = quickSearch.getIcon();

            // All comparisons ignore case, so "breakfast" and "Breakfast" both map to the
            // breakfast drawable. The first four keys are the ones set by getMainQuickSearches.
            if ("ICON_NAME_FOOD_LIGHT".equalsIgnoreCase(icon)) {
                resId = R.drawable.btn_icon_light_food;
            } else if ("ICON_NAME_NIGHTLIFE_LIGHT".equalsIgnoreCase(icon)) {
                resId = R.drawable.btn_icon_light_nightlife;
            } else if ("ICON_NAME_COFFEE_LIGHT".equalsIgnoreCase(icon)) {
                resId = R.drawable.btn_icon_light_coffee;
            } else if ("ICON_NAME_FUN_LIGHT".equalsIgnoreCase(icon)) {
                resId = R.drawable.btn_icon_light_fun;
            } else if ("Food".equalsIgnoreCase(icon)) {
                resId = R.drawable.ic_st_icon_category_food;
            } else if ("Nightlife".equalsIgnoreCase(icon)) {
                resId = R.drawable.ic_st_icon_category_nightlife;
            } else if ("Coffee".equalsIgnoreCase(icon)) {
                resId = R.drawable.ic_st_icon_category_coffee;
            } else if ("Fun".equalsIgnoreCase(icon)) {
                resId = R.drawable.ic_st_icon_category_fun;
            } else if ("Breakfast".equalsIgnoreCase(icon)) {
                resId = R.drawable.ic_st_icon_category_breakfast;
            } else if ("Brunch".equalsIgnoreCase(icon)) {
                resId = R.drawable.ic_st_icon_category_brunch;
            } else if ("Lunch".equalsIgnoreCase(icon)) {
                resId = R.drawable.ic_st_icon_category_lunch;
            } else if ("Dinner".equalsIgnoreCase(icon)) {
                resId = R.drawable.ic_st_icon_category_dinner;
            } else if ("Dessert".equalsIgnoreCase(icon)) {
                resId = R.drawable.ic_st_icon_category_dessert;
            } else if ("Shopping".equalsIgnoreCase(icon)) {
                resId = R.drawable.ic_st_icon_category_shopping;
            } else if ("Specials".equalsIgnoreCase(icon)) {
                resId = R.drawable.ic_st_icon_category_specials;
            } else if ("HotThisWeek".equalsIgnoreCase(icon)) {
                resId = R.drawable.ic_st_icon_category_hot_this_week;
            } else if ("Saves".equalsIgnoreCase(icon)) {
                resId = R.drawable.ic_st_icon_category_saves;
            } else if ("Likes".equalsIgnoreCase(icon)) {
                resId = R.drawable.ic_st_icon_category_likes;
            } else if ("Nearby".equalsIgnoreCase(icon)) {
                resId = R.drawable.ic_st_icon_category_nearby;
            } else if ("TopPicks".equalsIgnoreCase(icon)) {
                resId = R.drawable.ic_st_icon_category_foursquare_top_picks;
            } else {
                // Unknown keys are logged at debug level, and the method then returns 0.
                Logger.d(QuickSearchUtil.class.getSimpleName(), "getQuickSearchmipmap - Unknown Icon: " + icon);
            }
        }
        return resId;
    }

}
