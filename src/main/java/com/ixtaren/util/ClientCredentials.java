package com.ixtaren.util;

import android.content.Context;

import com.ixtaren.common.R;

/**
 * The app's OAuth client id and secret, sent with the password and token requests. Both are build
 * configuration, kept in the string resources oauth_client_id and oauth_client_secret.
 */
public final class ClientCredentials {

    private ClientCredentials() {
    }

    public static String getClientId(Context context) {
        return context.getString(R.string.oauth_client_id);
    }

    public static String getClientSecret(Context context) {
        return context.getString(R.string.oauth_client_secret);
    }
}
