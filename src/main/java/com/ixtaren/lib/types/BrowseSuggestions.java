package com.ixtaren.lib.types;

import java.util.ArrayList;

/**
 * The browse suggestions of the home screen: one result for each intent the server suggests, each
 * with its sections of places.
 */
public class BrowseSuggestions implements FoursquareType {

    private ArrayList<BrowseExploreResult> results;
    private ArrayList<AutoCompleteSuggestion> autocompleteSuggestions;

    public ArrayList<BrowseExploreResult> getResults() {
        return results;
    }

    /**
     * The suggestions the search screen lists before anything is typed; null when the server sends none.
     */
    public ArrayList<AutoCompleteSuggestion> getAutocompleteSuggestions() {
        return autocompleteSuggestions;
    }
}
