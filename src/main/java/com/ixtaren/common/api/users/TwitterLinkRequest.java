package com.ixtaren.common.api.users;

import com.ixtaren.api.UsersApi;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.network.request.ParamApiRequest;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;

/**
 * Links the user's Twitter account (its OAuth token and secret) to the account; the token "unlink"
 * removes the link.
 */
public class TwitterLinkRequest extends ParamApiRequest {

    private final String twitterToken;
    private final String twitterSecret;

    public TwitterLinkRequest(String twitterToken, String twitterSecret) {
        this.twitterToken = twitterToken;
        this.twitterSecret = twitterSecret;
    }

    @Override
    public String getEndPoint() {
        return UsersApi.USERS_SELF_UPDATE_ENDPOINT;
    }

    @Override
    public RequestParam[] getParams() {
        return new RequestParam[] {
                new RequestParam("twitterToken", twitterToken),
                new RequestParam("twitterSecret", twitterSecret)
        };
    }

    @Override
    public Type getType() {
        return UserResponse.class;
    }

    @Override
    public boolean shouldLogRequest() {
        // The params carry the Twitter secret.
        return false;
    }
}
