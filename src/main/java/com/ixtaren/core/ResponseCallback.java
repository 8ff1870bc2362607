package com.ixtaren.core;

import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestError;

/**
 * The callback of a request as this part of the app uses it: onStart when the request goes out,
 * then onSuccess, onError or onParseError, then onComplete with whether it succeeded.
 */
public abstract class ResponseCallback<T extends FoursquareType> extends ApiCallback<T> {

    private boolean succeeded;

    @Override
    public void onRequestStarted(String requestId) {
        succeeded = false;
        onStart();
    }

    @Override
    public void onSuccess(T result, ApiResponse<T> response) {
        succeeded = true;
        super.onSuccess(result, response);
        onRequestSuccess(result);
    }

    /**
     * The request answered with its result.
     */
    public void onRequestSuccess(T result) {
    }

    /**
     * The request failed without an answer (network, parsing).
     */
    public void onError(Exception ex) {
    }

    /**
     * An answer that could not be read goes to onParseError; every other failure is handled as
     * by ApiCallback.
     */
    @Override
    public void onFail(String requestId, ApiError error, String errorMessage, ResponseV2<T> response,
                       RequestError requestError) {
        if (requestError != null) {
            onError(new Exception(errorMessage));
        }
        if (requestError == RequestError.PARSE_ERROR) {
            onParseError(errorMessage);
        } else {
            super.onFail(requestId, error, errorMessage, response, requestError);
        }
    }

    @Override
    public void onRequestFinished(String requestId) {
        onComplete(succeeded);
    }

    /**
     * Whether a request of this callback is in flight.
     */
    public boolean isRunning() {
        return isLoading();
    }

    /**
     * Whether the last request of this callback got an answer.
     */
    public boolean hasResponse() {
        return succeeded;
    }

    /**
     * Whether a result has arrived through this callback.
     */
    public boolean hasResult() {
        return hasLoaded();
    }

    public void onStart() {
    }

    public void onComplete(boolean success) {
    }

    public void onParseError(String response) {
    }
}
