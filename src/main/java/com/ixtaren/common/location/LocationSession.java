package com.ixtaren.common.location;

/**
 * The location session that requests are made in, named by the id the server gave it. Requests
 * send the id of the current one; nothing in this program opens a session, so there is none and
 * they send no id.
 */
public final class LocationSession {

    private static LocationSession current;

    private final String id;

    private LocationSession(String id) {
        this.id = id;
    }

    /**
     * The current session, or null when there is none.
     */
    public static synchronized LocationSession getCurrent() {
        return current;
    }

    public String getId() {
        return id;
    }
}
