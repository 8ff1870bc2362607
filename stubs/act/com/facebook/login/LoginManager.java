/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.android:facebook-login; its Maven artifacts
 * do not resolve here): only what the app calls. The real manager opens Facebook's login screen
 * for a result; without Facebook's app and service there is nothing to open, so a login request
 * ends at once with an error delivered to the registered callback on the main thread.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {

    /** The SDK's request code for its login screen: the first of its reserved codes. */
    private static final int LOGIN_REQUEST_CODE = 0xface;

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        if (callbackManager instanceof CallbackManagerImpl) {
            ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                    new CallbackManagerImpl.Callback() {
                        @Override
                        public boolean onActivityResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_CANCELED) {
                                callback.onCancel();
                            } else {
                                callback.onError(new FacebookException("Facebook login gave no result"));
                            }
                            return true;
                        }
                    });
        }
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        deliverUnavailable();
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        deliverUnavailable();
    }

    public void logInWithPublishPermissions(Fragment fragment, Collection<String> permissions) {
        deliverUnavailable();
    }

    /** Forgets the current login; there is none without Facebook's service. */
    public void logOut() {
    }

    private void deliverUnavailable() {
        final FacebookCallback<LoginResult> target = callback;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onError(new FacebookException("Facebook login is not available on this device"));
                }
            });
        }
    }
}
