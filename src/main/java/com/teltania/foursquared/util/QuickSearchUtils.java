package com.teltania.foursquared.util;

import android.content.Context;

import com.ixtaren.lib.types.ExploreQuickSearch;
import com.teltania.foursquared.data.store.DialpadStore;

import java.util.ArrayList;

/**
 * The quick searches offered behind the "more" button of the home screen.
 */
public final class QuickSearchUtils {

    private QuickSearchUtils() {
    }

    /**
     * The dialpad the server sent last; the app's built-in list until one has arrived.
     */
    public static ArrayList<ExploreQuickSearch> getSecondaryQuickSearches(Context context) {
        ArrayList<ExploreQuickSearch> dialpad = DialpadStore.get();
        if (dialpad != null && !dialpad.isEmpty()) {
            return dialpad;
        }
        return ExploreUtils.getQuickSearches(context);
    }
}
