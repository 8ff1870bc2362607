/*
 * Immutable result of a location validity check: a type plus an optional location age, maximum age
 * and distance, with each constructor chaining to the four-argument one.
 */
package com.ixtaren.pilgrim.app;

public final class LocationValidityResult {

    public final LocationValidityType type;

    /**
     * Boxed so that absent values are null: the one-argument constructor leaves all three numbers
     * null, and the three-argument one leaves only distanceMeters null.
     */
    public final Long locationAgeMillis;

    public final Long maxAgeMillis;

    public final Long distanceMeters;

    public LocationValidityResult(LocationValidityType type) {
        this(type, null, null, null);
    }

    public LocationValidityResult(LocationValidityType type, Long locationAgeMillis, Long maxAgeMillis) {
        this(type, locationAgeMillis, maxAgeMillis, null);
    }

    public LocationValidityResult(LocationValidityType type, Long locationAgeMillis, Long maxAgeMillis, Long distanceMeters) {
        this.type = type;
        this.locationAgeMillis = locationAgeMillis;
        this.maxAgeMillis = maxAgeMillis;
        this.distanceMeters = distanceMeters;
    }

    /**
     * Represents different validity types.
     */
    public enum LocationValidityType {
        VALID,
        NOT_RECENT,
        INVALID
    }
}
