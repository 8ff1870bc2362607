package com.ixtaren.lib;

/**
 * Where a request is made from: the user's location when it is sent.
 */
public class RequestContext {

    private final FoursquareLocation location;

    public RequestContext(FoursquareLocation location) {
        this.location = location;
    }

    public FoursquareLocation getLocation() {
        return location;
    }
}
