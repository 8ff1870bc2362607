package com.ixtaren.api;

import oc.c_2;

public enum VenueIdType {
    @c_2("foursquare") FOURSQUARE,
    @c_2("harmonized") HARMONIZED_THIRD_PARTY,
}
