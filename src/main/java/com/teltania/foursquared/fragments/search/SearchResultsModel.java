package com.teltania.foursquared.fragments.search;

import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.db.SearchTable$Search;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the search screen, section by section: the radar's venue, the suggestions handed
 * in, the saved query suggestions and the server's venues for the query; while none of those two
 * has anything, the searches made before.
 */
public class SearchResultsModel {

    private Venue radarVenue;
    private List<?> autocompleteSuggestions;
    private List<SearchTable$Search> suggestions;
    private List<Venue> venues;
    private List<SearchTable$Search> history;

    public void setRadarVenue(Venue radarVenue) {
        this.radarVenue = radarVenue;
    }

    public void setAutocompleteSuggestions(List<?> autocompleteSuggestions) {
        this.autocompleteSuggestions = autocompleteSuggestions;
    }

    public void setSuggestions(List<SearchTable$Search> suggestions) {
        this.suggestions = suggestions;
    }

    public void setVenues(List<Venue> venues) {
        this.venues = venues;
    }

    public void setHistory(List<SearchTable$Search> history) {
        this.history = history;
    }

    public List<Object> getItems() {
        List<Object> items = new ArrayList<>();
        if (radarVenue != null) {
            items.add(radarVenue);
        }
        if (autocompleteSuggestions != null) {
            items.addAll(autocompleteSuggestions);
        }
        boolean searching = (suggestions != null && !suggestions.isEmpty()) || (venues != null && !venues.isEmpty());
        if (searching) {
            if (suggestions != null) {
                items.addAll(suggestions);
            }
            if (venues != null) {
                items.addAll(venues);
            }
        } else if (history != null) {
            items.addAll(history);
        }
        return items;
    }
}
