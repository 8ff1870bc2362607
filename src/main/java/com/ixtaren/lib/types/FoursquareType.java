package com.ixtaren.lib.types;

/**
 * Marker class for responses from the foursquare API.
 */
public interface FoursquareType {
}
