package com.teltania.foursquare.types;

/**
 * Used when no type is specified for an object.
 * 
 */
public class Empty implements FoursquareType {

}
