package com.teltania.foursquared.fragments;

/**
 * The no-network try-again button: the screen loads and asks for a new update, as after an error.
 */
class NoNetworkRetryClickListener extends ErrorRetryClickListener {

    NoNetworkRetryClickListener(HereFragment fragment) {
        super(fragment);
    }
}
