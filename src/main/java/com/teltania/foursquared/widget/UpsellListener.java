package com.teltania.foursquared.widget;

/**
 * Told when the sign-up upsell row of the home list is tapped.
 */
public interface UpsellListener {

    void onUpsellClicked();
}
