package com.teltania.foursquare.error;

/**
 * A request to the API failed in a way the server or the client could name: a non-200 reply,
 * invalid parameters, or no location to search near. The message is meant for the user; the
 * extra, when given, carries the server's reply text the message was taken from.
 */
public class FoursquareException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String mExtra;

    public FoursquareException(String message) {
        this(message, null);
    }

    public FoursquareException(String message, String extra) {
        super(message);
        mExtra = extra;
    }

    public String getExtra() {
        return mExtra;
    }
}
