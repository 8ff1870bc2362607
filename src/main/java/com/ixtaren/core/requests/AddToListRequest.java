package com.ixtaren.core.requests;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.network.request.WrappedApiRequest;

/**
 * Adds a tip or venue to a list (FoursquareApi.ListItemAddRequestBuilder).
 */
public class AddToListRequest extends WrappedApiRequest<FoursquareType> {
    public AddToListRequest(FoursquareBase item, String listId) {
        super(new FoursquareApi.ListItemAddRequestBuilder(listId).setObjectToAdd(item).build());
    }
}
