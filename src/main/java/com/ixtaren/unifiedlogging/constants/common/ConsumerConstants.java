package com.ixtaren.unifiedlogging.constants.common;

/**
 * Constants related to the client making a Foursquare API call
 */
public class ConsumerConstants {
    /**
     * HTTP header names compare case-insensitively, so readers should match this name ignoring
     * case.
     */
    public static final String CONSUMER_HEADER = "X-Fs-Consumer";
}
