package com.teltania.foursquared.fragments;

/**
 * The no-results refresh button: the screen loads and asks for a new update, as after an error.
 */
class NoResultsRefreshClickListener extends ErrorRetryClickListener {

    NoResultsRefreshClickListener(HereFragment fragment) {
        super(fragment);
    }
}
