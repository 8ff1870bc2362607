package com.teltania.foursquared.fragments.simplifiedvenue;

import com.ixtaren.lib.types.Venue;

/**
 * Actions taken in a venue page action row (rate, save, tip, check in, been here).
 */
public interface VenueActionsListener {

    void onOpinionatorClick();

    void onSaveClick();

    void onAddTipClick();

    void onCheckInClick();

    /**
     * The row has been shown to the user.
     */
    void onImpression();

    void onBeenHereClick();

    /**
     * The user picked a rating inline; UNKNOWN clears it.
     */
    void onRate(Venue.RateOption option);
}
