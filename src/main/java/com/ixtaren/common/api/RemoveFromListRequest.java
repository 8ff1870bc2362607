package com.ixtaren.common.api;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.types.FoursquareType;

/**
 * Takes a tip, venue or share out of a list (FoursquareApi.ListItemDeleteRequest).
 */
public class RemoveFromListRequest extends FoursquareApi.ListItemDeleteRequest {
    public RemoveFromListRequest(FoursquareType item, String listId) {
        super(item, listId);
    }
}
