package com.teltania.foursquared.fragments.search;

import com.ixtaren.lib.types.AutoCompleteSuggestion;
import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Suggestion;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.db.SearchTable$Search;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the search screen, section by section: the radar's venue, the suggestions handed
 * in, the saved query suggestions and the server's venues for the query; while none of those two
 * has anything, the searches made before. Saved searches show as suggestion rows that search with
 * their filters.
 */
public class SearchResultsModel {

    private Venue radarVenue;
    private List<? extends FoursquareType> autocompleteSuggestions;
    private List<SearchTable$Search> suggestions;
    private List<Venue> venues;
    private List<SearchTable$Search> history;

    public void setRadarVenue(Venue radarVenue) {
        this.radarVenue = radarVenue;
    }

    public void setAutocompleteSuggestions(List<? extends FoursquareType> autocompleteSuggestions) {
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

    public List<FoursquareType> getItems() {
        List<FoursquareType> items = new ArrayList<>();
        if (radarVenue != null) {
            items.add(radarVenue);
        }
        if (autocompleteSuggestions != null) {
            items.addAll(autocompleteSuggestions);
        }
        boolean searching = (suggestions != null && !suggestions.isEmpty()) || (venues != null && !venues.isEmpty());
        if (searching) {
            addSearches(items, suggestions);
            if (venues != null) {
                items.addAll(venues);
            }
        } else {
            addSearches(items, history);
        }
        return items;
    }

    private static void addSearches(List<FoursquareType> items, List<SearchTable$Search> searches) {
        if (searches == null) {
            return;
        }
        for (SearchTable$Search search : searches) {
            Suggestion suggestion = new Suggestion(search.getName());
            suggestion.setFilters(search.toFilters());
            items.add(new AutoCompleteSuggestion(null, suggestion, search.getName(), new ArrayList<Entity>()));
        }
    }
}
