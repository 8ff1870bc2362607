package com.teltania.foursquared.fragments.search;

import android.content.Context;

import com.ixtaren.lib.types.Suggestion;
import com.teltania.foursquared.db.SearchTable;

import java.util.ArrayList;

import rx.functions.Actions;

/**
 * Stores a suggestion the user picked in the search table, off the main thread, so it is offered
 * again among the saved searches.
 */
class SuggestionSaver {

    private final Suggestion suggestion;

    private SuggestionSaver(Suggestion suggestion) {
        this.suggestion = suggestion;
    }

    static SuggestionSaver create(Context context, Suggestion suggestion) {
        return new SuggestionSaver(suggestion);
    }

    void save() {
        ArrayList<Suggestion> suggestions = new ArrayList<>();
        suggestions.add(suggestion);
        SearchTable.saveSuggestionsAsync(suggestions).subscribe(Actions.empty(), Actions.empty());
    }
}
