package com.teltania.foursquared.fragments;

/**
 * What the answer of the last explore request said about itself: its request id.
 */
class ExploreRequestInfo {
    String requestId;
}
