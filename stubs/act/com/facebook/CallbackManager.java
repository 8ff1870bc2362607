/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.android:facebook-core; its Maven artifacts
 * do not resolve here): only what the app calls. Hands activity results on to the handlers that
 * were registered on it.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
