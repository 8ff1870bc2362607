package com.teltania.foursquared.util;

/**
 * API level 6
 */
public class PlatformLevel6 extends PlatformLevel5 {

}
