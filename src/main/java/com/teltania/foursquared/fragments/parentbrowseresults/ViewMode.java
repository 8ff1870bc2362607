package com.teltania.foursquared.fragments.parentbrowseresults;

/**
 * How the browse results are shown. The args parcel only the ordinal, so the order of the
 * constants must not change.
 */
public enum ViewMode {
    LIST,
    MAP
}
