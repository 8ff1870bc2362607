package com.ixtaren.network;

/**
 * The name under which part of the app reads the server addresses: the one ApiConfig.
 */
public final class HttpFactory {

    private HttpFactory() {
    }

    public static ApiConfig get() {
        return ApiConfig.getInstance();
    }
}
