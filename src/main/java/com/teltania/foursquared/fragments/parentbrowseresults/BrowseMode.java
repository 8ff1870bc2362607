package com.teltania.foursquared.fragments.parentbrowseresults;

/**
 * Where a browse results screen was opened from; it gives the source stamped on the refinements
 * the screen was handed ("hp", "t" or "q") when the args name none.
 */
public enum BrowseMode {
    HOMEPAGE,
    TASTE_EXPLORE,
    SEARCH
}
