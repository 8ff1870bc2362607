package com.teltania.foursquared.fragments;

import com.teltania.foursquared.widget.PilgrimLandingListener;

/**
 * Closes the hosting {@link VenuePilgrimLandingFragment} when its landing view is closed.
 */
class PilgrimLandingFragmentListener implements PilgrimLandingListener {
    private final VenuePilgrimLandingFragment fragment;

    PilgrimLandingFragmentListener(VenuePilgrimLandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        fragment.dismiss();
    }
}
