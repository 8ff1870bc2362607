package com.ixtaren.network.request;

/**
 * One name/value parameter of an API request. A null value means "not sent": the client skips it
 * when it encodes the request.
 */
public class RequestParam {
    private final String name;
    private final String value;

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
