/*
 * Names the two positions of a swipeable item: where it started and dismissed.
 */
package com.teltania.foursquared.ui.common;

public enum SwipeableValue {
    INITIAL_POSITION,
    DISMISSED,
}
