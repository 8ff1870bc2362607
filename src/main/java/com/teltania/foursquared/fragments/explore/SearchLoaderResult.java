package com.teltania.foursquared.fragments.explore;

import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Suggestion;
import com.ixtaren.lib.types.Venue;

/**
 * What one of the search screen's loaders found: suggestions (query suggestions or recent
 * searches) or places.
 */
final class SearchLoaderResult {

    final Group<Suggestion> suggestions;
    final Group<Venue> venues;

    SearchLoaderResult(Group<Suggestion> suggestions, Group<Venue> venues) {
        this.suggestions = suggestions;
        this.venues = venues;
    }
}
