package com.ixtaren.common.api;

import com.ixtaren.api.UsersApi;
import com.ixtaren.network.request.ApiRequest;

/**
 * Follows and unfollows of several users at once; userIds is comma separated.
 */
public final class ApiRequestFactory {

    private ApiRequestFactory() {
    }

    public static <T> ApiRequest<T> followUsers(String userIds) {
        return ApiRequest.of(UsersApi.bulkFollowUsers(userIds));
    }

    public static <T> ApiRequest<T> unfollowUsers(String userIds) {
        return ApiRequest.of(UsersApi.bulkUnfollowUsers(userIds));
    }
}
