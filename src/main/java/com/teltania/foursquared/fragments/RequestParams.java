package com.teltania.foursquared.fragments;

import com.ixtaren.lib.FoursquareLocation;

/**
 * Where ParentBrowseFragment searches: the device location, the location searched around and its
 * radius, or a named place, or a map area.
 */
class RequestParams {
    FoursquareLocation deviceLocation;
    FoursquareLocation location;
    FoursquareLocation boundsFirst;
    FoursquareLocation boundsSecond;
    int radius;
    boolean useCurrentLocation;
    String near;
    String nearGeoId;
    // BrowseSuggestionsFragment's page request
    String deviceInfo;
    int offset;
    boolean geoBounded;
    FoursquareLocation ne;
    FoursquareLocation sw;
}
