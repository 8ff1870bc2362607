/*
 * A HashMap from string keys to string values with no members of its own beyond a serialVersionUID
 * fixed at 1.
 */
package com.ixtaren.lib.types;

import java.util.HashMap;

public class RadarPing extends HashMap<String, String> implements FoursquareType {
    private static final long serialVersionUID = 1L;
}
