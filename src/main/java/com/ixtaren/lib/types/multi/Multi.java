/*
 * Marker type for combined results: a serializable FoursquareType without members.
 */
package com.ixtaren.lib.types.multi;

import com.ixtaren.lib.types.FoursquareType;

import java.io.Serializable;

public interface Multi extends FoursquareType, Serializable {
}
