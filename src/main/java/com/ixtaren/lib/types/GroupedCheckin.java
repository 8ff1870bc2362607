package com.ixtaren.lib.types;

/**
 * A check-in standing for a group of pins on the map; the map pins take the venue and location
 * of the check-in it holds.
 */
public class GroupedCheckin implements FoursquareType {
    public Checkin checkin;
}
