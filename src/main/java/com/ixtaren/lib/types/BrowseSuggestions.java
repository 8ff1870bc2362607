package com.ixtaren.lib.types;

import java.util.ArrayList;

/**
 * The browse suggestions of the home screen: one result for each intent the server suggests, each
 * with its sections of places.
 */
public class BrowseSuggestions implements FoursquareType {

    private ArrayList<BrowseExploreResult> results;

    public ArrayList<BrowseExploreResult> getResults() {
        return results;
    }
}
