package com.ixtaren.common.api;

import com.ixtaren.api.UsersApi;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;

/**
 * The user requests the profile, follower and saves screens call: UsersApi's requests as
 * ApiRequests of their result types.
 */
public final class UserRequests {

    private UserRequests() {
    }

    public static <T> ApiRequest<T> followers(String userId, String marker, int limit) {
        return ApiRequest.of(UsersApi.followersList(userId, marker, limit));
    }

    public static <T> ApiRequest<T> following(String userId, String marker, String checksum, int limit) {
        return ApiRequest.of(UsersApi.followingList(userId, marker, checksum, limit));
    }

    public static <T> ApiRequest<T> getSelf() {
        return ApiRequest.of(UsersApi.selfRequest());
    }

    public static <T> ApiRequest<T> currentUser() {
        return getSelf();
    }

    public static <T> ApiRequest<T> userRequest(String userId) {
        return ApiRequest.of(UsersApi.userRequest(userId));
    }

    /**
     * The user again after a change of the relationship, for its counts and relationship fields;
     * the user request carries them.
     */
    public static <T> ApiRequest<T> userExtrasRequest(String userId) {
        return userRequest(userId);
    }

    /**
     * The user's saved items; startAt is in seconds.
     */
    public static <T> ApiRequest<T> savedShares(String userId, FoursquareLocation location, int offset, int limit,
                                                long startAt, String sort) {
        return ApiRequest.of(UsersApi.saves(userId, location, offset, limit, startAt, sort));
    }

    /**
     * The user of the id; a background fetch says so to the server.
     */
    public static class FetchUserRequest extends ApiRequest<UserResponse> {
        private final String userId;
        private final boolean background;

        public FetchUserRequest(String userId, boolean background) {
            this.userId = userId;
            this.background = background;
        }

        @Override
        public String getEndPoint() {
            return UsersApi.USERS_ENDPOINT + userId;
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("background", background ? "true" : null)};
        }

        @Override
        public Type getType() {
            return UserResponse.class;
        }
    }
}
