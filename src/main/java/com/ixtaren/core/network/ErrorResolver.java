package com.ixtaren.core.network;

/**
 * The name under which this part of the app reaches the API client: get() and getInstance()
 * return the one client of the process (com.ixtaren.network.RequestExecutor).
 */
public final class ErrorResolver {

    private ErrorResolver() {
    }

    public static com.ixtaren.network.RequestExecutor getInstance() {
        return com.ixtaren.network.RequestExecutor.getInstance();
    }

    public static com.ixtaren.network.RequestExecutor get() {
        return getInstance();
    }
}
