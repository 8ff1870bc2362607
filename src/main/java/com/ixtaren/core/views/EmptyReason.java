package com.ixtaren.core.views;

/**
 * Why a results screen shows nothing.
 */
public enum EmptyReason {
    NO_RESULTS,
    NO_LOCATION,
    NETWORK_ERROR
}
