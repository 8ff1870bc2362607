package com.ixtaren.network;

/**
 * The name under which part of the app reaches the API client: get() and getInstance() return
 * the one client of the process (RequestExecutor).
 */
public final class Foursquare {

    private Foursquare() {
    }

    public static RequestExecutor getInstance() {
        return RequestExecutor.getInstance();
    }

    public static RequestExecutor get() {
        return getInstance();
    }
}
