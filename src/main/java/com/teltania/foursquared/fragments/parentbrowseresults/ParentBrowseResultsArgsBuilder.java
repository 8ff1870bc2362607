package com.teltania.foursquared.fragments.parentbrowseresults;

import android.location.Location;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseSuggestionsLocations;
import com.ixtaren.lib.types.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

    /**
     * Drops the page size the args carry, so the view model's default page size applies.
     */
    public ParentBrowseResultsArgsBuilder clearPaging() {
        args.pageSize = 0;
        return this;
    }

    /**
     * The refinement ids sent with the next search (null sends none).
     */
    public ParentBrowseResultsArgsBuilder setRefinements(List<String> refinementIds) {
        args.refinementIds = refinementIds;
        return this;
    }

    /**
     * The extra parameters of the search, sort and personalization keys among them.
     */
    public ParentBrowseResultsArgsBuilder setParams(Map<String, ArrayList<String>> params) {
        args.personalizations = params;
        return this;
    }

    /**
     * Searches the visible map: its two corners become the args' two locations, and a geo circle
     * (which would take precedence) is dropped.
     */
    public ParentBrowseResultsArgsBuilder setMapBounds(FoursquareLocation ne, FoursquareLocation sw) {
        args.location = ne;
        args.fallbackLocation = sw;
        args.geoCircle = null;
        return this;
    }

    public ParentBrowseResultsArgs build() {
        return args;
    }
}
