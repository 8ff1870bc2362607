package com.ixtaren.network;

/**
 * An address that could not be turned into coordinates; the message is meant for the user.
 */
public class GeocodingException extends Exception {

    public GeocodingException(String message) {
        super(message);
    }
}
