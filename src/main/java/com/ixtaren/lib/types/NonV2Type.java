package com.ixtaren.lib.types;

/**
 * A marker interface to indicate that a class is not, and should not be part of, API v2.
 *
 */
public interface NonV2Type extends FoursquareType { }
