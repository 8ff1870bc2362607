/*
 * Two enum constants, LIST and MAP, that name the explore view modes.
 */
package com.teltania.foursquared.wearable.api;

public enum ExploreViewMode {
    LIST,
    MAP
}
