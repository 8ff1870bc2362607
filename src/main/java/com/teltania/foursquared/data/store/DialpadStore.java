package com.teltania.foursquared.data.store;

import com.ixtaren.lib.types.ExploreQuickSearch;

import java.util.ArrayList;

/**
 * Keeps the quick searches of the last dialpad the server sent, for the rest of the process.
 */
public final class DialpadStore {

    private static ArrayList<ExploreQuickSearch> dialpad;

    private DialpadStore() {
    }

    public static synchronized void save(ArrayList<ExploreQuickSearch> quickSearches) {
        dialpad = quickSearches == null ? null : new ArrayList<>(quickSearches);
    }

    /**
     * A copy of the stored dialpad, or null when none was stored.
     */
    public static synchronized ArrayList<ExploreQuickSearch> get() {
        return dialpad == null ? null : new ArrayList<>(dialpad);
    }
}
