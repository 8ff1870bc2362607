package com.teltania.foursquared.fragments;

/**
 * What the here screen shows: None until the first radar update is read; LikelyVenue (the venue
 * the device is at with its highlights), NoLikelyVenue (only alternates), AlternateVenues (the
 * user asked for the alternates of a likely venue), the empty states, and FullScreenLoading.
 */
enum HereState {
    None,
    LikelyVenue,
    NoLikelyVenue,
    AlternateVenues,
    NoResults,
    NoNetwork,
    NoLocation,
    Error,
    FullScreenLoading
}
