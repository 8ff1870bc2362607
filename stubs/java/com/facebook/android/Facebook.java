// Stand-in for com.facebook.android.Facebook, the deprecated client of the Facebook Android SDK 3.x
// (facebook-android-sdk 3.23.1 cannot sit beside the 4.x artifacts the app builds with). Only what
// the older screens call: sign-in with permissions, its activity result, the access token and
// logout. It signs in through the 4.x LoginManager on the class path.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class Facebook {

    /**
     * The outcome of {@link #authorize}: exactly one method is called.
     */
    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    private final String mAppId;
    private CallbackManager mCallbackManager;

    public Facebook(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * The token of the signed-in Facebook account, or null before a sign-in.
     */
    public String getAccessToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null ? token.getToken() : null;
    }

    /**
     * Starts the sign-in; the activity must pass its results on to {@link #authorizeCallback}.
     * Permissions to publish are not asked for at sign-in (Facebook refuses them there).
     */
    public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                Bundle values = new Bundle();
                values.putString("access_token", result.getAccessToken().getToken());
                listener.onComplete(values);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                listener.onError(new DialogError(error.getMessage(), -1, null));
            }
        });

        List<String> readPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            if (!isPublishPermission(permission)) {
                readPermissions.add(permission);
            }
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, readPermissions);
    }

    /**
     * As {@link #authorize(Activity, String[], DialogListener)}; whether the Facebook app may sign
     * in (single sign-on) is left to the login manager.
     */
    public void authorize(Activity activity, String[] permissions, DialogListener listener, boolean singleSignOn) {
        authorize(activity, permissions, listener);
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Signs the Facebook account out of the app.
     */
    public String logout(Context context) {
        LoginManager.getInstance().logOut();
        return "true";
    }

    private static boolean isPublishPermission(String permission) {
        return permission.startsWith("publish") || permission.startsWith("manage")
                || "ads_management".equals(permission) || "create_event".equals(permission)
                || "rsvp_event".equals(permission);
    }
}
