package com.teltania.foursquared.widget;

/**
 * Told by a VenuePilgrimLandingView when the user closes it.
 */
public interface PilgrimLandingListener {
    void onClose();
}
