/*
 * Converts integer meters to miles or feet, and integer milliseconds to seconds.
 */
package com.ixtaren.util;

public class Units {

    public static double metersToMiles(int meters) {
        return meters * 0.000621371192;
    }

    public static double metersToFeet(int meters) {
        return meters * 3.2808399;
    }

    public static double millisToSeconds(int millis) {
        // Dividing by 1000.0 keeps the fraction, so 1500 gives 1.5.
        return millis / 1000.0;
    }

}
