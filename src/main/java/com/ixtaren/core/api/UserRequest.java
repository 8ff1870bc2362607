/*
 * Asks for a user's profile at /users/ followed by the id exactly as given, and reads the answer
 * as a UserResponse.
 */
package com.ixtaren.core.api;

import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.network.request.ApiRequest;

import java.lang.reflect.Type;

/**
 * A user's profile; "self" asks for the signed-in user's own.
 */
public class UserRequest extends ApiRequest {

    private final String userId;

    public UserRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public String getEndPoint() {
        // The id is appended without encoding, and a null id gives "/users/null".
        return "/users/" + userId;
    }

    @Override
    public Type getType() {
        return UserResponse.class;
    }
}
