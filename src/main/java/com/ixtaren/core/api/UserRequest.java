package com.ixtaren.core.api;

import com.ixtaren.api.UsersApi;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.network.request.WrappedApiRequest;

/**
 * A user by id, or "self" for the signed-in user (UsersApi.userRequest).
 */
public class UserRequest extends WrappedApiRequest<UserResponse> {
    public UserRequest(String userId) {
        super(UsersApi.userRequest(userId));
    }
}
