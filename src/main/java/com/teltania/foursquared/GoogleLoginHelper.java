package com.teltania.foursquared;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixtaren.api.UsersApi;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.core.Logger;
import com.ixtaren.lib.types.GoogleSelf;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;

/**
 * Google login for the login screen: gets an OAuth token for the device's Google account from the
 * account manager (which asks the user for consent when needed) and sends it to the server's
 * Google signup. The server's answer (the Google profile, or why it cannot be used, e.g. an
 * account with that address exists) goes to the listener, which continues with the signup form or
 * the e-mail login.
 */
public class GoogleLoginHelper {

    private static final String TAG = GoogleLoginHelper.class.getSimpleName();

    static final String ACCOUNT_TYPE = "com.google";
    static final String TOKEN_SCOPE = "oauth2:email profile";

    public interface Listener {
        void onLoginStarted();

        void onLoginFinished(boolean success);

        void onSignupNeeded(GoogleSelf who, String token);
    }

    private final Activity activity;
    private Listener listener;
    private AccountManagerFuture<Bundle> pendingToken;
    private String token;

    private final ApiCallback<GoogleSelf> signupCallback = new ApiCallback<GoogleSelf>() {
        @Override
        public void onSuccess(GoogleSelf who) {
            if (listener != null) {
                listener.onSignupNeeded(who, token);
            }
        }

        @Override
        public void onFail(String requestId, ApiError error, String errorMessage, ResponseV2<GoogleSelf> response,
                           RequestError requestError) {
            super.onFail(requestId, error, errorMessage, response, requestError);
            if (listener != null) {
                listener.onLoginFinished(false);
            }
        }

        @Override
        public android.content.Context getContext() {
            return activity;
        }
    };

    public GoogleLoginHelper(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void login() {
        if (listener != null) {
            listener.onLoginStarted();
        }
        Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            Logger.e(TAG, "No Google account on this device.");
            if (listener != null) {
                listener.onLoginFinished(false);
            }
            return;
        }
        pendingToken = AccountManager.get(activity).getAuthToken(accounts[0], TOKEN_SCOPE, null, activity,
                future -> {
                    pendingToken = null;
                    try {
                        token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                    } catch (Exception e) {
                        Logger.e(TAG, "No Google token", e);
                        token = null;
                    }
                    if (token == null) {
                        if (listener != null) {
                            listener.onLoginFinished(false);
                        }
                    } else {
                        ApiClient.getInstance().execute(UsersApi.googleAuthRequest(token, null, null), signupCallback);
                    }
                }, new Handler(Looper.getMainLooper()));
    }

    /**
     * The result of a screen the login opened (request code 545 on the login screen): after the
     * user resolved what stopped the login, it is tried again.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            login();
        } else if (listener != null) {
            listener.onLoginFinished(false);
        }
    }

    /**
     * Stops a token request that is still under way, e.g. when the screen goes away.
     */
    public void disconnect() {
        if (pendingToken != null) {
            pendingToken.cancel(true);
            pendingToken = null;
        }
    }
}
