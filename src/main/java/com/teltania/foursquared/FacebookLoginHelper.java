package com.teltania.foursquared;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixtaren.core.Logger;
import com.ixtaren.lib.types.FacebookSelf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Facebook login for the login screen: asks Facebook for a token with the read permissions the app
 * uses and hands the token on as the start of a signup with Facebook, which the signup form
 * completes. A cancelled or failed Facebook login ends as an unsuccessful login.
 */
public class FacebookLoginHelper {

    private static final String TAG = FacebookLoginHelper.class.getSimpleName();

    static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "email", "user_friends");

    public interface Listener {
        void onLoginStarted();

        void onLoginFinished(boolean success);

        /**
         * The Facebook login gave a token but no account of this app is signed in with it yet.
         * who is the server's view of the Facebook user when there is one.
         */
        void onSignupNeeded(String token, List<String> permissions, FacebookSelf who);
    }

    private final Activity activity;
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private Listener listener;

    public FacebookLoginHelper(Activity activity) {
        this.activity = activity;
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken token = result.getAccessToken();
                if (listener != null) {
                    listener.onSignupNeeded(token.getToken(), new ArrayList<>(token.getPermissions()), null);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onLoginFinished(false);
                }
            }

            @Override
            public void onError(FacebookException error) {
                Logger.e(TAG, "Facebook login failed", error);
                if (listener != null) {
                    listener.onLoginFinished(false);
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void login() {
        if (listener != null) {
            listener.onLoginStarted();
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, READ_PERMISSIONS);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
