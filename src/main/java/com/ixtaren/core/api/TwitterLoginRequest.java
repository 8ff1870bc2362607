package com.ixtaren.core.api;

import com.ixtaren.lib.types.InstagramAccessToken;
import com.ixtaren.network.request.ParamApiRequest;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;

/**
 * Exchanges the authorization code of the third-party sign-in for its access token, for the
 * signed-in user (the server holds the app's credentials).
 */
public class TwitterLoginRequest extends ParamApiRequest {

    private final String code;

    public TwitterLoginRequest(String code) {
        this.code = code;
    }

    @Override
    public String getEndPoint() {
        return "/private/instagramtoken";
    }

    @Override
    public RequestParam[] getParams() {
        return new RequestParam[] {new RequestParam("code", code)};
    }

    @Override
    public Type getType() {
        return InstagramAccessToken.class;
    }

    @Override
    public boolean shouldLogRequest() {
        // The code grants access to the account.
        return false;
    }
}
