package com.ixtaren.lib.types;

/**
 * A passive location standing for a group of pins on the map; the map pins take its coordinates
 * and the id of its display geo.
 */
public class GroupedGeoPin implements FoursquareType {
    public PassiveLocation passive;
}
