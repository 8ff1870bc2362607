package com.teltania.foursquared.util;

import android.text.TextUtils;

import com.ixtaren.lib.types.User;

/**
 * Reads the state the server keeps about another user for the signed-in user.
 */
public final class UserHelper {

    private UserHelper() {
    }

    /**
     * Whether the signed-in user has flagged (reported) the user: the server then names a blocked
     * status for them.
     */
    public static boolean isFlagged(User user) {
        if (user == null) {
            return false;
        }
        String status = user.getBlockedStatus();
        return !TextUtils.isEmpty(status) && !"none".equals(status);
    }
}
