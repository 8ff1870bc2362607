package com.ixtaren.common.api;

import com.ixtaren.api.UsersApi;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.TipsResponse;
import com.ixtaren.network.request.WrappedApiRequest;

/**
 * A page of a user's tips in the sort order (UsersApi.tips).
 */
public class TipsRequest extends WrappedApiRequest<TipsResponse> {
    public TipsRequest(String userId, FoursquareLocation location, String sort, int limit, int offset) {
        super(UsersApi.tips(userId, location, sort, limit, offset, null));
    }
}
