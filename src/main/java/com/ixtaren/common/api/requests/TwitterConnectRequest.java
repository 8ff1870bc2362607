package com.ixtaren.common.api.requests;

import com.ixtaren.api.UsersApi;

/**
 * Records the Twitter account the user connected on the user's profile.
 */
public class TwitterConnectRequest extends UsersApi.UpdateTwitterHandleRequest {

    public TwitterConnectRequest(String twitterId) {
        super(twitterId);
    }
}
