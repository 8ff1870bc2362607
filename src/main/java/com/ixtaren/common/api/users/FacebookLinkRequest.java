package com.ixtaren.common.api.users;

import com.ixtaren.api.UsersApi;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.request.ParamApiRequest;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;

/**
 * Links the user's Facebook account (its access token, with the permissions it grants, comma
 * separated) to the account; the token "unlink" removes the link.
 */
public class FacebookLinkRequest extends ParamApiRequest {

    private final String fbToken;
    private final String fbPermissions;

    public FacebookLinkRequest(String fbToken, String fbPermissions) {
        this.fbToken = fbToken;
        this.fbPermissions = fbPermissions;
    }

    @Override
    public String getEndPoint() {
        return UsersApi.USERS_SELF_UPDATE_ENDPOINT;
    }

    @Override
    public RequestParam[] getParams() {
        return new RequestParam[] {
                new RequestParam("fbToken", fbToken),
                new RequestParam("fbPermissions", fbPermissions)
        };
    }

    @Override
    public Type getType() {
        return User.class;
    }

    @Override
    public boolean shouldLogRequest() {
        // The params carry the Facebook token.
        return false;
    }
}
