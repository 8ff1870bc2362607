package com.ixtaren.common.app.support;

import com.ixtaren.common.R;
import com.ixtaren.network.ApiError;

/**
 * Tells the user about a failed call that has no screen of its own to show it (e.g. a toggle sent
 * in the background): a toast saying there is no connection, or that something went wrong.
 */
public final class ApiErrorHandler {

    private static final ApiErrorHandler INSTANCE = new ApiErrorHandler();

    private ApiErrorHandler() {
    }

    public static ApiErrorHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Null and NO_ERROR show nothing.
     */
    public void handle(ApiError error) {
        if (error == null || error == ApiError.NO_ERROR) {
            return;
        }
        if (error == ApiError.NETWORK_UNAVAILABLE) {
            Toaster.getInstance().show(R.string.error_network_unavailable);
        } else {
            Toaster.getInstance().show(R.string.error_generic);
        }
    }
}
