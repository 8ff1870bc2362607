package com.ixtaren.core.requests;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.network.request.WrappedApiRequest;

/**
 * A change of whether a tip or venue is in a list: AddToListRequest or RemoveFromListRequest.
 */
public abstract class ListMembershipRequest extends WrappedApiRequest<FoursquareType> {
    protected ListMembershipRequest(ApiRequest2 request) {
        super(request);
    }
}
