package com.teltania.foursquared;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixtaren.common.app.support.Toaster;
import com.ixtaren.core.Logger;

/**
 * Connects a Facebook account for the sign-up offer (widget/UserUpsellManager): connect() shows
 * its dialog and starts the Facebook login; the login's result goes to the callback, and the
 * dialog closes when the login ends or the request made with its token fails.
 */
public class FacebookConnectHelper {

    private static final String TAG = FacebookConnectHelper.class.getSimpleName();

    private final Activity activity;
    private final int layoutId;
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private FacebookCallback<LoginResult> callback;
    private Dialog dialog;

    /**
     * themeId is the style number of the build the caller came from; this build's resources hold
     * no style under it, so the dialog takes the activity's theme.
     */
    public FacebookConnectHelper(Activity activity, int layoutId, int themeId) {
        this.activity = activity;
        this.layoutId = layoutId;
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onCancel() {
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    public void setCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void connect() {
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(layoutId);
        }
        dialog.show();
        LoginManager.getInstance().logInWithReadPermissions(activity, FacebookLoginHelper.READ_PERMISSIONS);
    }

    public void showError(FacebookException e) {
        Logger.e(TAG, "Facebook login failed", e);
        dismiss();
        Toaster.get().showMessage(R.string.generic_error);
    }

    public void onRequestFailed() {
        dismiss();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
