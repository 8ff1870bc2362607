/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.android:facebook-core; its Maven artifacts
 * do not resolve here): only what the app calls. The SDK reserves a range of activity request
 * codes for its own screens, by default 100 codes from 0xface.
 */
package com.facebook;

public final class FacebookSdk {

    private static final int DEFAULT_CALLBACK_REQUEST_CODE_OFFSET = 0xface;
    private static final int MAX_REQUEST_CODE_RANGE = 100;

    private static int callbackRequestCodeOffset = DEFAULT_CALLBACK_REQUEST_CODE_OFFSET;

    private FacebookSdk() {
    }

    public static boolean isFacebookRequestCode(int requestCode) {
        return requestCode >= callbackRequestCodeOffset
                && requestCode < callbackRequestCodeOffset + MAX_REQUEST_CODE_RANGE;
    }
}
