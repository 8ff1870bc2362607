package com.ixtaren.network;

/**
 * How a browse results request ended: the transport error it failed with, or none.
 */
public class BrowseResponse {

    private final RequestError error;

    public BrowseResponse(RequestError error) {
        this.error = error;
    }

    public RequestError getError() {
        return error;
    }
}
