/*
 * Describes one auto complete call to the API: the endpoint from the API's auto complete builder,
 * five query parameters, and AutoComplete as the type the answer is parsed into. Location
 * parameters are read from the request context each time getParams runs, not when the request is
 * built, so they reflect the context's location at that moment.
 */
package com.teltania.foursquared.fragments.explore;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.RequestContext;
import com.ixtaren.lib.types.AutoComplete;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.LocationParams;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;

/**
 * The server's auto complete of the search box near the user: up to limit results of the given
 * kinds (comma separated, e.g. "venues,structured") for the query.
 */
final class SearchAutoCompleteRequest extends ApiRequest<AutoComplete> {

    private final RequestContext requestContext;
    private final String query;
    private final int limit;
    private final String types;

    SearchAutoCompleteRequest(SearchFragment fragment, RequestContext requestContext, String query, int limit,
                              String types) {
        this.requestContext = requestContext;
        this.query = query;
        this.limit = limit;
        this.types = types;
    }

    @Override
    public String getEndPoint() {
        return FoursquareApi.AutoCompleteRequestBuilder.ENDPOINT;
    }

    @Override
    public RequestParam[] getParams() {
        // ll and llAcc both come from the same context location; query and types pass through as
        // given, and limit is sent as decimal text, e.g. 10 becomes "10".
        return new RequestParam[]{new RequestParam("ll", LocationParams.getLlValue(requestContext.getLocation())),
                new RequestParam("llAcc", LocationParams.getLlAcc(requestContext.getLocation())),
                new RequestParam("query", query),
                new RequestParam("limit", Integer.toString(limit)),
                new RequestParam("types", types)};
    }

    @Override
    public Type getType() {
        return AutoComplete.class;
    }
}
