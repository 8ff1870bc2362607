package com.ixtaren.core.requests;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.types.FoursquareType;

/**
 * Takes a tip, venue or share out of a list (FoursquareApi.ListItemDeleteRequest).
 */
public class RemoveFromListRequest extends ListMembershipRequest {
    public RemoveFromListRequest(FoursquareType item, String listId) {
        super(new FoursquareApi.ListItemDeleteRequest(item, listId));
    }
}
