package com.teltania.foursquared.fragments.locationpicker;

/**
 * What the location picker shows: the list of addresses or the map.
 */
public enum LocationPickerViewMode {
  LIST,
  MAP
}
