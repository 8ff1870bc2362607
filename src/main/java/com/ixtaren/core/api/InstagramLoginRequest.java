package com.ixtaren.core.api;

import com.ixtaren.lib.types.InstagramAccessToken;
import com.ixtaren.network.request.ParamApiRequest;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;

/**
 * Exchanges the authorization code of the Instagram sign-in for its access token without a
 * signed-in user, with the client key and secret the caller passed.
 */
public class InstagramLoginRequest extends ParamApiRequest {

    private final String code;
    private final String clientKey;
    private final String clientSecret;

    public InstagramLoginRequest(String code, String clientKey, String clientSecret) {
        this.code = code;
        this.clientKey = clientKey;
        this.clientSecret = clientSecret;
    }

    @Override
    public String getEndPoint() {
        return "/private/instagramtoken";
    }

    @Override
    public RequestParam[] getParams() {
        return new RequestParam[] {
                new RequestParam("code", code),
                new RequestParam("client_id", clientKey),
                new RequestParam("client_secret", clientSecret)
        };
    }

    @Override
    public Type getType() {
        return InstagramAccessToken.class;
    }

    @Override
    public boolean shouldLogRequest() {
        // The params carry the client secret and the code.
        return false;
    }
}
