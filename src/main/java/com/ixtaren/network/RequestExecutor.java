package com.ixtaren.network;

import android.content.Context;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.network.request.ApiRequest2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The name under which part of the app reaches the API client. There is one client per process:
 * get()/getInstance() here and in ApiClient return the same object.
 */
public class RequestExecutor extends ApiClient {

    /**
     * The request key of the last call each callback submitted with options, by callback id.
     */
    private final Map<String, String> requestKeys = new ConcurrentHashMap<>();

    RequestExecutor() {
    }

    /**
     * Runs the request under the callback's id, as submit(context, request, callback); while a call
     * of that callback with the same request key is still under way, the request is not sent again.
     */
    public <T extends FoursquareType> void submit(Context context, ApiRequest2 request, RequestCallback<T> callback,
                                                  RequestOptions options) {
        String key = options == null ? null : options.getRequestKey();
        if (key != null && isRunning(callback.getRequestId()) && key.equals(requestKeys.get(callback.getRequestId()))) {
            return;
        }
        if (key != null) {
            requestKeys.put(callback.getRequestId(), key);
        }
        submit(context, request, callback);
    }

    public static RequestExecutor getInstance() {
        return (RequestExecutor) ApiClient.getInstance();
    }

    public static RequestExecutor get() {
        return getInstance();
    }

    public boolean cancel(Context context, String requestId) {
        return cancelRequest(context, requestId);
    }
}
