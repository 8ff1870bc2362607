package com.ixtaren.network;

/**
 * How a call is submitted (RequestExecutor.submit with options); made by RequestOptionsBuilder.
 */
public class RequestOptions {

    private final String requestKey;

    RequestOptions(String requestKey) {
        this.requestKey = requestKey;
    }

    /**
     * What the call is about (e.g. a venue id): a call of the same callback with the same key that
     * is still under way is not sent again.
     */
    public String getRequestKey() {
        return requestKey;
    }
}
