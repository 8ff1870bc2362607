package com.teltania.foursquared.fragments;

import com.teltania.foursquared.widget.PilgrimLandingListener;

/**
 * Closing the landing view dismisses the dialog fragment that hosts it.
 */
final class PilgrimLandingFragmentListener implements PilgrimLandingListener {
    private final VenuePilgrimLandingFragment fragment;

    PilgrimLandingFragmentListener(VenuePilgrimLandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        fragment.dismissAllowingStateLoss();
    }
}
