package com.ixtaren.pilgrim;

/**
 * A server call of the SDK that failed; carries the HTTP status (0 when none came back).
 */
public class PilgrimApiException extends Exception {
    private final int statusCode;

    public PilgrimApiException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
