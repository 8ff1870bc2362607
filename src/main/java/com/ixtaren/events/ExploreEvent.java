package com.ixtaren.events;

/**
 * Why loading explore results failed, as the explore screens show it. The order is stored
 * (ordinal) in saved view state.
 */
public enum ExploreEvent {
    NETWORK_UNAVAILABLE,
    NO_LOCATION,
    NO_ERROR
}
