package com.ixtaren.internal.api;

/**
 * What a server call of the SDK returned: the HTTP status and the parsed result.
 */
public final class ApiResult<T> {
    private final int statusCode;
    private final T result;

    public ApiResult(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public T getResult() {
        return result;
    }

    /**
     * Whether the server took the call: a 2xx status with a result.
     */
    public boolean isSuccess() {
        return statusCode / 100 == 2 && result != null;
    }
}
