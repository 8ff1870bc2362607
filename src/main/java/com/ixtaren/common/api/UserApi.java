package com.ixtaren.common.api;

import com.ixtaren.api.UsersApi;
import com.ixtaren.network.request.ApiRequest;

/**
 * The user requests of the tastes screen (UsersApi).
 */
public final class UserApi {

    private UserApi() {
    }

    public static <T> ApiRequest<T> selfRequest() {
        return ApiRequest.of(UsersApi.selfRequest());
    }

    public static class UserTastesRequest extends UsersApi.UserTasteListRequest {
        public UserTastesRequest(String userId) {
            super(userId);
        }
    }
}
