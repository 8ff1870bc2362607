package com.teltania.foursquared.fragments.homepage;

/**
 * What the home shows; each ordinal is the index of its child in the home layout's view_animator
 * (the loading rows, the list, the error).
 */
enum DisplayState {
    LOADING,
    NORMAL,
    ERROR
}
