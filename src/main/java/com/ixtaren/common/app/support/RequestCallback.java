package com.ixtaren.common.app.support;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;

/**
 * A request callback for screens that react to the two ways a call can go wrong: the server
 * answered with an error ({@link #onRequestError}), or no answer came at all
 * ({@link #onRequestFailed}). It also tells whether its call is still running.
 */
public abstract class RequestCallback<T extends FoursquareType> extends com.ixtaren.network.RequestCallback<T> {

    /**
     * Whether the call made with this callback is still under way.
     */
    public boolean isFetching() {
        return ApiClient.getInstance().isRunning(getRequestId());
    }

    /**
     * Shows the message as the base does, then hands the failure on: an answer from the server
     * goes to onRequestError, a call that got no answer to onRequestFailed.
     */
    @Override
    public void onFail(String requestId, ApiError error, String errorMessage, ResponseV2<T> response,
                       RequestError requestError) {
        super.onFail(requestId, error, errorMessage, response, requestError);
        String message = errorMessage != null ? errorMessage : (error != null ? error.name() : null);
        // As in ApiCallback: a transport failure has a request error, an error answer of the API
        // has none.
        if (requestError != null) {
            onRequestFailed(message);
        } else {
            onRequestError(message);
        }
    }

    /**
     * The server answered with an error.
     */
    public void onRequestError(String error) {
    }

    /**
     * The call got no usable answer (no network, timeout, unreadable answer).
     */
    public void onRequestFailed(String reason) {
    }
}
