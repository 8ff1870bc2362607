package com.teltania.foursquared.settings;

/**
 * Where searches are centred: the device location, the visible map, a named region, or a place
 * the user typed ("near").
 */
public enum LocationType {
    CURRENT_LOCATION,
    MAP,
    REGION,
    NEAR
}
