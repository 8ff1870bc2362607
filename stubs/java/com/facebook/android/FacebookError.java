// Stand-in for com.facebook.android.FacebookError of the deprecated Facebook Android SDK 3.x client
// (facebook-android-sdk 3.23.1 cannot sit beside the 4.x artifacts the app builds with). Only what
// the older screens use: an error answer of Facebook.
package com.facebook.android;

public class FacebookError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private String mErrorType;

    public FacebookError(String message) {
        super(message);
    }

    public FacebookError(String message, String type, int code) {
        super(message);
        mErrorType = type;
    }

    public String getErrorType() {
        return mErrorType;
    }
}
