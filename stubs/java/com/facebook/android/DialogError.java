// Stand-in for com.facebook.android.DialogError of the deprecated Facebook Android SDK 3.x client
// (facebook-android-sdk 3.23.1 cannot sit beside the 4.x artifacts the app builds with). Only what
// the older screens use: the error a failed sign-in reports.
package com.facebook.android;

public class DialogError extends Throwable {

    private static final long serialVersionUID = 1L;

    private final int mErrorCode;
    private final String mFailingUrl;

    public DialogError(String message, int errorCode, String failingUrl) {
        super(message);
        mErrorCode = errorCode;
        mFailingUrl = failingUrl;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getFailingUrl() {
        return mFailingUrl;
    }
}
