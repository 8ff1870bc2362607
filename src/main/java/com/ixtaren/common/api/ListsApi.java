package com.ixtaren.common.api;

import com.ixtaren.api.UsersApi;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.network.request.ApiRequest;

/**
 * The signed-in user's lists, in their groups (UsersApi.lists).
 */
public final class ListsApi {

    private ListsApi() {
    }

    public static <T> ApiRequest<T> getListsGroups(FoursquareLocation location) {
        return ApiRequest.of(UsersApi.lists(location));
    }
}
