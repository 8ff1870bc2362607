/*
 * Venue id kinds; Gson reads and writes them by their serialized names.
 */
package com.ixtaren.api;

import com.google.gson.annotations.SerializedName;

public enum VenueIdType {
    @SerializedName("foursquare") FOURSQUARE,
    @SerializedName("harmonized") HARMONIZED_THIRD_PARTY,
}
