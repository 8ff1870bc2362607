package com.teltania.foursquared.error;

/**
 * A failure to find the device's position; its message is shown to the user as it is.
 */
public class LocationException extends Exception {

    public LocationException(String message) {
        super(message);
    }
}
