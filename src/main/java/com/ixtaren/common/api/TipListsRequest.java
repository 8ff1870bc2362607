/*
 * Fetches the current user's lists of one group from /users/self/lists, sending the group as the
 * only param and reading the answer as a TipListsResponse.
 */
package com.ixtaren.common.api;

import com.ixtaren.lib.types.TipListsResponse;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;

/**
 * All lists of one group ("created", "followed", ...) of the current user.
 */
public class TipListsRequest extends ApiRequest2 {

    private final String group;

    public TipListsRequest(String group) {
        this.group = group;
    }

    @Override
    public String getEndPoint() {
        return "/users/self/lists";
    }

    @Override
    public RequestParam[] getParams() {
        // The only param; the group given to the constructor goes out unchanged.
        return new RequestParam[]{new RequestParam("group", group)};
    }

    @Override
    public Type getType() {
        return TipListsResponse.class;
    }
}
