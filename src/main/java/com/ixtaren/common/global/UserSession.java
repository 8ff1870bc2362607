package com.ixtaren.common.global;

import android.content.Context;

import com.ixtaren.common.user.CurrentUserHolder;

/**
 * The signed-in session as background jobs see it.
 */
public final class UserSession {

    private UserSession() {
    }

    /**
     * The oauth token of the signed-in user; null when no one is signed in.
     */
    public static String getAccessToken(Context context) {
        return CurrentUserHolder.getInstance().getAuthToken();
    }
}
