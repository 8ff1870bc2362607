package com.teltania.foursquared.fragments.browseresults;

import com.ixtaren.lib.FoursquareLocation;

/**
 * The screen that holds a BrowseResultsMapFragment: it runs the searches whose results the map
 * shows, and searches again within the map's bounds when asked.
 */
public interface MapHost {
    /** Asks for the first page of results (again). */
    void requestBrowseResults();

    /** The query of the search the map shows. */
    String getCurrentQuery();

    /** Searches again within the map's visible bounds. */
    void onMapBoundsChanged(FoursquareLocation ne, FoursquareLocation sw);
}
