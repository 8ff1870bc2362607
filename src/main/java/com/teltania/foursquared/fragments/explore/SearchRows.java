/*
 * Static helper with a private constructor that maps search table rows one to one onto
 * suggestions, in row order.
 */
package com.teltania.foursquared.fragments.explore;

import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Suggestion;
import com.teltania.foursquared.db.SearchTable$Search;

import java.util.List;

/**
 * Turns the rows of the search table into suggestions carrying their filters.
 */
final class SearchRows {

    private SearchRows() {
    }

    static Group<Suggestion> toSuggestions(List<SearchTable$Search> rows) {
        // A null list gives an empty group, so callers need no null check.
        Group<Suggestion> suggestions = new Group<>();
        if (rows != null) {
            for (SearchTable$Search row : rows) {
                Suggestion suggestion = new Suggestion(row.getName());
                // The row's type is stored as its string form.
                suggestion.setType(String.valueOf(row.getType()));
                suggestion.setFilters(row.toFilters());
                suggestions.add(suggestion);
            }
        }
        return suggestions;
    }
}
