/*
 * Wraps a search query in a Bundle for a loader and reads it back.
 */
package com.teltania.foursquared.loaders;

import android.os.Bundle;

/**
 * The arguments handed to loaders.
 */
public final class LoaderBundles {

    private static final String KEY_QUERY = "query";

    private LoaderBundles() {
    }

    public static Bundle forQuery(String query) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_QUERY, query);
        return bundle;
    }

    public static String getQuery(Bundle bundle) {
        // A null bundle, or one without the key, yields null instead of throwing.
        return bundle == null ? null : bundle.getString(KEY_QUERY);
    }
}
