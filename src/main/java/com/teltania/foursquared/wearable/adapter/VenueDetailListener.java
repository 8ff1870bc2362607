/*
 * Callbacks for a venue detail list covering the venue itself and its pin, save, open and call
 * actions.
 */
package com.teltania.foursquared.wearable.adapter;

public interface VenueDetailListener {

    void onVenueClicked();
    void onPinClicked();
    void onSaveClicked();
    void onOpenClicked();
    void onCallClicked();
}
