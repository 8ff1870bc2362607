package com.teltania.foursquared.db;

import com.ixtaren.lib.types.Suggestion;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Saves query suggestions to the search table; the work of {@link SearchTable#saveSuggestionsAsync}.
 */
class SaveSuggestionsTask implements Callable<Void> {

    private final ArrayList<Suggestion> suggestions;

    SaveSuggestionsTask(ArrayList<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }

    @Override
    public Void call() {
        SearchTable.saveSuggestions(suggestions);
        return null;
    }
}
