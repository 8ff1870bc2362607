package com.teltania.foursquared.widget;

/**
 * Told by VenuePhotosImageView how its photo tiles come in: once the grid is laid out, and once
 * every tile is drawn, when the screen over the tiles can give way.
 */
public interface PhotoCallback {

    void onInitComplete();

    void hideWelcomeContainer();
}
