package com.teltania.foursquared.widget;

/**
 * The cards a screen can show above its content; each is dismissed on its own.
 */
public enum CardType {
    /** The home ("disco") screen's card inviting the user to explore the places nearby. */
    DiscoCard
}
