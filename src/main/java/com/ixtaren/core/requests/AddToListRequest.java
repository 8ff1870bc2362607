package com.ixtaren.core.requests;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.types.FoursquareBase;

/**
 * Adds a tip or venue to a list (FoursquareApi.ListItemAddRequestBuilder).
 */
public class AddToListRequest extends ListMembershipRequest {
    public AddToListRequest(FoursquareBase item, String listId) {
        super(new FoursquareApi.ListItemAddRequestBuilder(listId).setObjectToAdd(item).build());
    }
}
