package com.ixtaren.common.api;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.TextEntitiesWithObject;
import com.ixtaren.network.request.WrappedApiRequest;

/**
 * The search box's autocomplete request: up to limit venues and query suggestions for the query
 * near the location, biased towards the nearby venues named (comma-joined ids, or null) and, with
 * locationBiased, towards a search just made there. The kind "unified" asks the unified
 * autocomplete, whose answer is groups of items each carrying a venue or a suggestion.
 */
public class AutocompleteEndpoint extends WrappedApiRequest<Groups<TextEntitiesWithObject>> {

    public AutocompleteEndpoint(FoursquareLocation location, String query, int limit, String kind,
                                String nearbyVenueIds, boolean locationBiased) {
        super(FoursquareApi.getUnifiedAutocompleteRequest(location, null, query, limit, nearbyVenueIds, locationBiased));
        if (!"unified".equals(kind)) {
            throw new IllegalArgumentException("Unknown autocomplete kind: " + kind);
        }
    }
}
