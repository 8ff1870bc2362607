package com.ixtaren.network;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.ResponseV2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Receives the outcome of a call handed to ApiClient.submit/execute with this callback (most of
 * the app uses it under the name ApiCallback). A callback
 * object is usually kept in a field and reused: its request id names the call it runs, so
 * ApiClient.isRunning(getRequestId()) tells whether it is still under way, and cancel(id) stops it.
 * <p>
 * Order of the hooks, all on the main thread: onRequestStarted (on the thread that submits),
 * then onSuccess or onFail, then onRequestFinished. A cancelled call gets none after the start.
 */
public abstract class RequestCallback<T extends FoursquareType> {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final String requestId = getClass().getName() + "#" + NEXT_ID.incrementAndGet();

    /**
     * The context used to show a failed call's message; null shows nothing.
     */
    public Context getContext() {
        return null;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestKey() {
        return requestId;
    }

    public String getTag() {
        return requestId;
    }

    public void onRequestStarted(String requestId) {
    }

    public void onSuccess(T result) {
    }

    /**
     * Gets the whole response as well; by default passes the result on to onSuccess(T).
     */
    public void onSuccess(T result, ApiResponse<T> response) {
        onSuccess(result);
    }

    /**
     * The call failed. error says why (NETWORK_UNAVAILABLE, BAD_REQUEST, ...), errorMessage is the
     * server's text when the request allows showing it, response the parsed answer if any (its
     * meta carries the code and error details), requestError the transport side of the failure.
     * By default the message, when there is one, is shown in a toast.
     */
    public void onFail(String requestId, ApiError error, String errorMessage, ResponseV2<T> response,
                       RequestError requestError) {
        Context context = getContext();
        if (context != null && !TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    public void onRequestFinished(String requestId) {
    }
}
