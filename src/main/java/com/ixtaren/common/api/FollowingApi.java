/*
 * Offers one static factory that wraps the users-following request in an ApiRequest, passing
 * marker, checksum and limit through unchanged.
 */
package com.ixtaren.common.api;

import com.ixtaren.api.UsersApi;
import com.ixtaren.network.request.ApiRequest;

/**
 * The people a user follows (UsersApi.followingList).
 */
public final class FollowingApi {

    private FollowingApi() {
    }

    public static <T> ApiRequest<T> getFollowing(String userId, String marker, String checksum, int limit) {
        return ApiRequest.of(UsersApi.followingList(userId, marker, checksum, limit));
    }
}
