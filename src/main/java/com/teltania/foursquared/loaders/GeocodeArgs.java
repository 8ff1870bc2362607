package com.teltania.foursquared.loaders;

import android.os.Bundle;

/**
 * The arguments of a GeocodeLoader: how many addresses at most, and the place to look up.
 */
public final class GeocodeArgs {
    static final String MAX_RESULTS = "maxResults";
    static final String QUERY = "query";

    private GeocodeArgs() {
    }

    public static Bundle create(int maxResults, String query) {
        Bundle args = new Bundle();
        args.putInt(MAX_RESULTS, maxResults);
        args.putString(QUERY, query);
        return args;
    }
}
