package com.ixtaren.network;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.ResponseV2;

/**
 * What an API call gave back: the parsed envelope and its result, the HTTP status, and on failure
 * the error kinds and the message. getError() is null for a call that succeeded.
 */
public class ApiResponse<T extends FoursquareType> {

    private final String requestId;
    private final int statusCode;
    private final ResponseV2<T> response;
    private final ApiError error;
    private final RequestError requestError;
    private final String errorMessage;
    private com.ixtaren.network.request.ApiRequest2 request;

    /**
     * An answer made on the device with only a status code (for example 200 for a step that needs
     * no call).
     */
    public ApiResponse(int statusCode) {
        this(null, statusCode, null, null, null, null);
    }

    public ApiResponse(String requestId, int statusCode, ResponseV2<T> response, ApiError error,
                       RequestError requestError, String errorMessage) {
        this.requestId = requestId;
        this.statusCode = statusCode;
        this.response = response;
        this.error = error;
        this.requestError = requestError;
        this.errorMessage = errorMessage;
    }

    /**
     * The request this answers; null for an answer made on the device.
     */
    public com.ixtaren.network.request.ApiRequest2 getRequest() {
        return request;
    }

    public void setRequest(com.ixtaren.network.request.ApiRequest2 request) {
        this.request = request;
    }

    /**
     * Id under which the client ran the call (the callback's request id when one was given).
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * HTTP status of the answer; 0 when no answer came (no network).
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The parsed envelope (meta, notifications, result); null when nothing could be parsed.
     */
    public ResponseV2<T> getResponse() {
        return response;
    }

    public ResponseV2.Meta getMeta() {
        return response == null ? null : response.getMeta();
    }

    public T getResult() {
        return response == null ? null : response.getResult();
    }

    /**
     * Null when the call succeeded.
     */
    public ApiError getError() {
        return error;
    }

    public RequestError getRequestError() {
        return requestError;
    }

    /**
     * The server's error detail when the request allows showing it to the user, else null.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isSuccessful() {
        return error == null;
    }
}
