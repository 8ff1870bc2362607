package com.teltania.foursquare.error;

/**
 * A request that needs the device's location was made while no location was known.
 */
public class FoursquareNoLocationException extends FoursquareException {
    private static final long serialVersionUID = 1L;

    public FoursquareNoLocationException() {
        this(null);
    }

    public FoursquareNoLocationException(String message) {
        super(message);
    }
}
