package com.ixtaren.pilgrim;

/**
 * Tells the app that a visit which failed earlier has now reached the server.
 */
public class PilgrimSdkBackfillNotification {
    private final CurrentPlace visit;

    public PilgrimSdkBackfillNotification(CurrentPlace visit) {
        this.visit = visit;
    }

    public CurrentPlace getVisit() {
        return visit;
    }
}
