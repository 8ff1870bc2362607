package com.ixtaren.core.error;

/**
 * Why a request of the browse screens failed.
 */
public enum ErrorType {
    NETWORK_UNAVAILABLE,
    NO_LOCATION,
    SERVER_ERROR
}
