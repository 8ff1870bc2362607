package com.ixtaren.lib.types;

/**
 * Result type that carries an Instagram access token string.
 */
public class InstagramAccessToken implements FoursquareType {
    private String accessToken;

    public String getAccessToken() {
        return this.accessToken;
    }
}
