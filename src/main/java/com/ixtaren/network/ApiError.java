package com.ixtaren.network;

/**
 * Why an API call failed, as the screens tell it to the user. NO_ERROR marks a call that came back
 * fine; NO_LOCATION and LOCATION_SERVICES_DISABLED are set by screens that cannot build a call
 * without a location. The order is stored (ordinal) in saved view state.
 */
public enum ApiError {
    NO_ERROR,
    NETWORK_UNAVAILABLE,
    BAD_REQUEST,
    CONFLICT,
    SERVER_ISSUE,
    CLIENT_UNKNOWN,
    NO_LOCATION,
    LOCATION_SERVICES_DISABLED;

    /**
     * The error of an HTTP status (or of the code in the answer's meta): 2xx is NO_ERROR, 409
     * CONFLICT, other 4xx BAD_REQUEST, 5xx SERVER_ISSUE, anything else CLIENT_UNKNOWN.
     */
    public static ApiError fromStatus(int status) {
        if (status >= 200 && status < 300) {
            return NO_ERROR;
        } else if (status == 409) {
            return CONFLICT;
        } else if (status >= 400 && status < 500) {
            return BAD_REQUEST;
        } else if (status >= 500 && status < 600) {
            return SERVER_ISSUE;
        }
        return CLIENT_UNKNOWN;
    }
}
