/*
 * Stand-in for the Facebook Android SDK 4.x (see com.facebook.CallbackManager): the token a login
 * grants and the permissions it carries.
 */
package com.facebook;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    /** The token of the last successful login; without Facebook's service there never is one. */
    private static AccessToken currentAccessToken;

    private final String token;
    private final Set<String> permissions;
    private final String userId;

    public AccessToken(String token, Set<String> permissions) {
        this(token, permissions, null);
    }

    /** A token with the Facebook id of the user it was granted for. */
    public AccessToken(String token, Set<String> permissions, String userId) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions == null ? Collections.<String>emptySet() : new HashSet<>(permissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return Collections.unmodifiableSet(permissions);
    }
}
