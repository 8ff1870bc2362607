package com.teltania.foursquared.suggestions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Kinds of search suggestion.
 */
public final class SuggestionTypes {

    /**
     * Suggestions that stand for a category of places rather than a query or a place.
     */
    public static final Set<String> CATEGORY_TYPES = new HashSet<>(Arrays.asList("category", "categories"));

    private SuggestionTypes() {
    }
}
