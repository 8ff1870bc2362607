package com.teltania.foursquare.types;

/**
 * Marker for every object the JSON parsers produce, so Groups, ResponseV2 and the parsers can
 * be typed on it.
 */
public interface FoursquareType {
}
