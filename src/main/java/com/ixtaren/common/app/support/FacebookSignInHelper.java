package com.ixtaren.common.app.support;

import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The Facebook sign-in as the app uses it.
 */
public class FacebookSignInHelper {

    /**
     * The permissions the current Facebook session holds; empty when nobody is signed in to
     * Facebook.
     */
    public static List<String> getSessionPermissions() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        List<String> permissions = new ArrayList<String>();
        if (token != null) {
            permissions.addAll(token.getPermissions());
        }
        return permissions;
    }
}
