package com.teltania.foursquared.fragments.search;

import android.content.Context;

import com.ixtaren.lib.types.Suggestion;
import com.teltania.foursquared.db.SearchTable;
import com.teltania.foursquared.db.SearchTable$Search;
import com.teltania.foursquared.model.RecentlyViewedSuggestion;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The suggestions the user picked before, kept in the search table: saved there, and read back
 * as recently viewed suggestions (with the time they were saved), off the main thread.
 */
final class SuggestionHistory {

    private SuggestionHistory() {
    }

    static Observable<List<RecentlyViewedSuggestion>> getSuggestions(Context context) {
        return Observable.fromCallable(() -> {
            List<RecentlyViewedSuggestion> suggestions = new ArrayList<>();
            for (SearchTable$Search search : SearchTable.getRecentSearches()) {
                Suggestion suggestion = new Suggestion(search.getName());
                suggestion.setFilters(search.toFilters());
                long savedAt = search.getTimestamp() == null ? 0L : search.getTimestamp().getTime();
                suggestions.add(new RecentlyViewedSuggestion(suggestion, savedAt));
            }
            return suggestions;
        }).subscribeOn(Schedulers.io());
    }

    static Observable<Void> save(Context context, Suggestion suggestion) {
        ArrayList<Suggestion> suggestions = new ArrayList<>();
        suggestions.add(suggestion);
        return SearchTable.saveSuggestionsAsync(suggestions);
    }
}
