/*
 * Geocodes the query and result count read from a GeocodeArgs bundle on a loader's background
 * thread. It always yields a LocationLoaderResult, whose address list is empty rather than null
 * when the lookup finds nothing or fails.
 */
package com.teltania.foursquared.loaders;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.ixtaren.core.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Looks the place of GeocodeArgs up with the device's geocoder, off the main thread.
 */
public class GeocodeLoader extends AsyncTaskLoader<LocationLoaderResult> {
    private final String query;
    private final int maxResults;

    public GeocodeLoader(Context context, Bundle args) {
        super(context);
        this.query = args.getString(GeocodeArgs.QUERY);
        // A bundle without this key gives 0, and one without the query key gives a null query.
        this.maxResults = args.getInt(GeocodeArgs.MAX_RESULTS);
    }

    @Override
    protected void onStartLoading() {
        // Each start runs a fresh lookup, because no earlier result is kept here to redeliver.
        forceLoad();
    }

    @Override
    public LocationLoaderResult loadInBackground() {
        List<Address> addresses = null;
        try {
            addresses = new Geocoder(getContext(), Locale.getDefault()).getFromLocationName(query, maxResults);
        } catch (IOException | IllegalArgumentException e) {
            Logger.error(GeocodeLoader.class.getSimpleName(), "Geocoding failed: " + query, e);
        }
        return new LocationLoaderResult(addresses != null ? addresses : new ArrayList<Address>());
    }
}
