package com.teltania.foursquared.wearable.api;

/**
 * Kind of explore search.
 */
public enum ExploreType {
    SEARCH,
    TASTE_EXPLORE,
    HOMEPAGE
}
