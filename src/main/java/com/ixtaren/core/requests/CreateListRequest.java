package com.ixtaren.core.requests;

import com.ixtaren.api.FoursquareApi;

/**
 * A new list of the name, without a description (FoursquareApi.NewListRequest).
 */
public class CreateListRequest extends FoursquareApi.NewListRequest {
    public CreateListRequest(String listName) {
        super(listName, null);
    }
}
