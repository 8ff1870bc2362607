package com.ixtaren.lib.types;

/**
 * Implemented by a {@link FoursquareType} that wants to identify that it has a Location.
 */
public interface LocationProducer extends FoursquareType {

    /**
     * Returns the {@link com.ixtaren.lib.types.Venue.Location} associated with this type.
     */
    Venue.Location getLocation();

}
