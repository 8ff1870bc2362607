package com.ixtaren.common.app.support;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestCallback;
import com.ixtaren.network.RequestError;

/**
 * Receives the outcome of a call handed to ApiClient.submit/execute with this callback; see
 * RequestCallback for the hooks and their order. A failure reaches onRequestFailed with the
 * message to show.
 */
public abstract class ApiCallback<T extends FoursquareType> extends RequestCallback<T> {

    private boolean loaded;

    /**
     * Marks the callback as loaded before handing the result on; a callback that overrides this
     * must call super to be marked.
     */
    @Override
    public void onSuccess(T result, ApiResponse<T> response) {
        loaded = true;
        super.onSuccess(result, response);
    }

    /**
     * True once a result has arrived through this callback.
     */
    public boolean hasLoaded() {
        return loaded;
    }

    public boolean isLoaded() {
        return hasLoaded();
    }

    @Override
    public void onFail(String requestId, ApiError error, String errorMessage, ResponseV2<T> response,
                       RequestError requestError) {
        onRequestFailed(errorMessage);
    }

    /**
     * The call failed; errorMessage is the server's text when there is one, else null. By default
     * the message is shown in a toast; a callback that overrides this without calling super shows
     * nothing.
     */
    public void onRequestFailed(String errorMessage) {
        Context context = getContext();
        if (context != null && !TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
