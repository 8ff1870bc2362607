package com.teltania.foursquared.fragments;

/**
 * What a ShareListViewModel shows: the user's saves, or the tip list of a list id.
 */
public enum ShareListType {
    SAVES,
    LIST_ID
}
