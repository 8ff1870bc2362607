package com.ixtaren.common.requests;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.AutoComplete;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.LocationParams;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;

/**
 * Asks the autocomplete end point near a location for up to limit query suggestions, with the
 * version of the suggestions the app holds (null when it holds none), so the answer's queries and
 * version can replace them.
 */
public class AutoCompleteRequest extends ApiRequest<AutoComplete> {

    private final FoursquareLocation location;
    private final String version;
    private final int limit;
    private final boolean includeQueries;
    private final boolean includeFilters;

    public AutoCompleteRequest(FoursquareLocation location, String version, int limit, boolean includeQueries,
                               boolean includeFilters) {
        this.location = location;
        this.version = version;
        this.limit = limit;
        this.includeQueries = includeQueries;
        this.includeFilters = includeFilters;
    }

    @Override
    public String getEndPoint() {
        return FoursquareApi.AutoCompleteRequestBuilder.ENDPOINT;
    }

    @Override
    public RequestParam[] getParams() {
        return new RequestParam[]{new RequestParam("ll", LocationParams.getLlValue(location)),
                new RequestParam("llAcc", LocationParams.getLlAcc(location)),
                new RequestParam("version", version),
                new RequestParam("limit", Integer.toString(limit)),
                new RequestParam("queries", Boolean.toString(includeQueries)),
                new RequestParam("filters", Boolean.toString(includeFilters))};
    }

    @Override
    public Type getType() {
        return AutoComplete.class;
    }
}
