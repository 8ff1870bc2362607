package com.teltania.foursquared.widget;

/**
 * Told by {@link VenuePilgrimLandingView} when the user closes the landing card.
 */
public interface PilgrimLandingListener {
    void onClose();
}
