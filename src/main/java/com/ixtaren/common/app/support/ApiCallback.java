package com.ixtaren.common.app.support;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.network.ApiClient;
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
    private boolean started;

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
     * The id the callback's calls run under (its request id).
     */
    public String getCallbackId() {
        return getRequestId();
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

    public boolean hasData() {
        return hasLoaded();
    }

    /**
     * Whether a request of this callback is in flight.
     */
    public boolean isLoading() {
        return ApiClient.get().isRunning(getRequestId());
    }

    @Override
    public void onFail(String requestId, ApiError error, String errorMessage, ResponseV2<T> response,
                       RequestError requestError) {
        // A transport failure (no response) goes to onFailure, an error answer of the API to onError.
        if (requestError != null) {
            onFailure(errorMessage);
        } else {
            onError(errorMessage);
        }
    }

    /**
     * The API answered with an error.
     */
    public void onError(String errorMessage) {
        onRequestFailed(errorMessage);
    }

    /**
     * The request failed without an answer (network, parsing).
     */
    public void onFailure(String errorMessage) {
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

    /**
     * Marks the callback as started before handing the id on; a callback that overrides this must
     * call super to be marked.
     */
    @Override
    public void onRequestStarted(String requestId) {
        started = true;
        super.onRequestStarted(requestId);
    }

    /**
     * True once a request has been started with this callback, answered or not.
     */
    public boolean hasStarted() {
        return started;
    }

    /**
     * The request is over, whatever its outcome; hands on to onComplete. A callback that overrides
     * this must call super for onComplete to run.
     */
    @Override
    public void onRequestFinished(String requestId) {
        super.onRequestFinished(requestId);
        onComplete(null);
    }

    /**
     * Runs last for every request of this callback, after its success or failure hook; the
     * message is null here, the failure hooks carry the server's text.
     */
    public void onComplete(String errorMessage) {
    }

    /**
     * The request was cancelled before it answered. ApiClient drops a cancelled call without a
     * word, so this runs only where the code that cancels tells the callback.
     */
    public void onCancel(String cancellationType) {
    }
}
