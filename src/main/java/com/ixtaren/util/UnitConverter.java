/*
 * Converts whole meters by a fixed factor. For example, 1000 meters gives 3280.8399 feet,
 * 0.621371192 miles and 1.0 kilometers.
 */
package com.ixtaren.util;

public class UnitConverter {

    public static double toFeet(int meters) {
        return meters * 3.2808399;
    }

    public static double toMiles(int meters) {
        return meters * 0.000621371192;
    }

    public static double toKilometers(int meters) {
        return meters / 1000.0;
    }

}
