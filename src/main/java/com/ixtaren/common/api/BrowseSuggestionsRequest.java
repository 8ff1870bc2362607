package com.ixtaren.common.api;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseSuggestions;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.network.request.WrappedApiRequest;

/**
 * The home screen's browse suggestions near the location: sections of at most limit places each
 * for the intent (e.g. "inspiration"), answered with a BrowseSuggestions. firstRequest marks the first
 * request of a home screen opened right after sign-up.
 */
public class BrowseSuggestionsRequest extends WrappedApiRequest<BrowseSuggestions> {
    public BrowseSuggestionsRequest(FoursquareLocation location, int limit, String intent, boolean firstRequest) {
        super(new ApiRequest2.RequestBuilder()
                .get("/search/browsesuggestions")
                .type(BrowseSuggestions.class)
                .allowLoggedOut(true)
                .addLocation(location)
                .addParam("limit", String.valueOf(limit))
                .addParam("intent", intent)
                .addParam("isFirstRequest", firstRequest ? "true" : null)
                .build());
    }
}
