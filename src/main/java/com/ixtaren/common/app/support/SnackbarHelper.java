package com.ixtaren.common.app.support;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.ixtaren.common.R;
import com.ixtaren.network.ApiError;

/**
 * Shows a short message at the bottom of the current screen, or as a toast when no screen of the
 * app is showing. Errors from API calls are worded for the user.
 */
public final class SnackbarHelper {

    private static final SnackbarHelper INSTANCE = new SnackbarHelper();

    private SnackbarHelper() {
    }

    public static SnackbarHelper getInstance() {
        return INSTANCE;
    }

    public static SnackbarHelper get() {
        return INSTANCE;
    }

    public void show(CharSequence message) {
        if (message == null) {
            return;
        }
        Activity activity = AppSession.getInstance().getCurrentActivity();
        View content = activity != null ? activity.findViewById(android.R.id.content) : null;
        if (content != null) {
            Snackbar.make(content, message, Snackbar.LENGTH_LONG).show();
        } else {
            Toaster.get().show(message);
        }
    }

    public void show(int messageId) {
        Context context = Toaster.context();
        if (context != null) {
            show(context.getString(messageId));
        }
    }

    public void showMessage(CharSequence message) {
        show(message);
    }

    public void showMessage(int messageId) {
        show(messageId);
    }

    /**
     * The message for an API error; a missing or unknown error gets the generic one.
     */
    public void showError(ApiError error) {
        show(messageFor(error));
    }

    static int messageFor(ApiError error) {
        if (error == ApiError.NETWORK_UNAVAILABLE) {
            return R.string.fw_error_network;
        } else if (error == ApiError.SERVER_ISSUE) {
            return R.string.fw_error_server;
        } else if (error == ApiError.NO_LOCATION || error == ApiError.LOCATION_SERVICES_DISABLED) {
            return R.string.fw_error_location;
        }
        return R.string.fw_error_generic;
    }
}
