package com.teltania.foursquare.types;

/**
 * OAuth exchange result: an access token or an error.
 */
public class OAuthExchange implements FoursquareType {
    /**
     * Both fields start null. Nothing here checks that only one of them is set.
     */
    private String mAccessToken;
    private String mError;
    
    /** Default constructor */
    public OAuthExchange() {
        super();
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getError() {
        return mError;
    }

    public void setError(String error) {
        mError = error;
    }
}
