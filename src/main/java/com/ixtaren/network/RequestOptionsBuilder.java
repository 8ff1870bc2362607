/*
 * Collects a call's request key through chained setters, and build() hands it to a new
 * RequestOptions.
 */
package com.ixtaren.network;

/**
 * Builds the RequestOptions of a call.
 */
public class RequestOptionsBuilder {

    /**
     * Stays null until set, and a null key turns off the duplicate check in
     * RequestExecutor.submit.
     */
    private String requestKey;

    public RequestOptionsBuilder setRequestKey(String requestKey) {
        this.requestKey = requestKey;
        return this;
    }

    public RequestOptions build() {
        return new RequestOptions(requestKey);
    }
}
