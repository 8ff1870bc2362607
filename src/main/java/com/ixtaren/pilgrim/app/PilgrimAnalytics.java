package com.ixtaren.pilgrim.app;

/**
 * Interface for implementers to wire up analytics interactions during the pilgrim lifecycle.
 */
public interface PilgrimAnalytics {
    /**
     * Called when we read a location from a service but that location is not recent enough.
     *
     * @param locationAgeMillis  Location age in milliseconds.
     * @param maxAgeMillis       Max age in milliseconds.
     */
    void locationNotRecent(final long locationAgeMillis, final long maxAgeMillis);

    /**
     * Constant empty pilgrim analytics implementation that does nothing.
     */
    PilgrimAnalytics EMPTY = new PilgrimAnalytics() {
        // Stateless, so this single shared instance can serve every caller without analytics of
        // its own.
        @Override
        public void locationNotRecent(long locationAgeMillis, long maxAgeMillis) {
            // No-op
        }
    };
}
