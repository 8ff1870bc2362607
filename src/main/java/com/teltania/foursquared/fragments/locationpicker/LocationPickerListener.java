package com.teltania.foursquared.fragments.locationpicker;

import com.ixtaren.lib.FoursquareLocation;

/**
 * A parent fragment that embeds the location picker as a child and takes the picked place itself,
 * in place of the picker's activity result.
 */
public interface LocationPickerListener {
    /** The user left the picker without picking. */
    void onCancel();

    /** The place picked: its location, name, address line and country code (each may be null). */
    void onLocationPicked(FoursquareLocation location, String name, String address, String cc);

    /** The typed search is wanted on the map around the location; a parent without a map ignores it. */
    default void onMapSearchRequested() {
    }
}
