package com.teltania.foursquared.widget;

/**
 * How a TasteView is drawn; the taste wall draws its tastes LIGHT, for a light background.
 */
public enum TasteStyle {
    LIGHT
}
