package com.teltania.foursquared.fragments.parentbrowseresults;

import android.location.Location;

import com.ixtaren.lib.types.BrowseSuggestionsLocations;
import com.ixtaren.lib.types.LatLng;

/**
 * Changes the args it was made from (ParentBrowseResultsArgs.toBuilder hands it that instance).
 */
public class ParentBrowseResultsArgsBuilder {

    ParentBrowseResultsArgs args;

    /**
     * Searches the box between the two corners: the args get a geo circle around the box's middle
     * whose radius, in meters, reaches the north-east corner.
     */
    public ParentBrowseResultsArgsBuilder setBounds(LatLng ne, LatLng sw) {
        LatLng center = new LatLng((ne.getLat() + sw.getLat()) / 2.0, (ne.getLng() + sw.getLng()) / 2.0);
        float[] distance = new float[1];
        Location.distanceBetween(center.getLat(), center.getLng(), ne.getLat(), ne.getLng(), distance);

        BrowseSuggestionsLocations.GeoCircle geoCircle = new BrowseSuggestionsLocations.GeoCircle();
        geoCircle.setCenter(center);
        geoCircle.setRadius(Math.round(distance[0]));
        args.geoCircle = geoCircle;
        return this;
    }

    public ParentBrowseResultsArgs build() {
        return args;
    }
}
