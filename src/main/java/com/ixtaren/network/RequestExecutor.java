package com.ixtaren.network;

/**
 * The name under which part of the app reaches the API client. There is one client per process:
 * get()/getInstance() here and in ApiClient return the same object.
 */
public class RequestExecutor extends ApiClient {

    RequestExecutor() {
    }

    public static RequestExecutor getInstance() {
        return (RequestExecutor) ApiClient.getInstance();
    }

    public static RequestExecutor get() {
        return getInstance();
    }
}
