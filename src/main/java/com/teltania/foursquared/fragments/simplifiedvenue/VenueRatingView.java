package com.teltania.foursquared.fragments.simplifiedvenue;

import com.ixtaren.lib.types.Venue;

/**
 * A venue page action row that shows the user's rating, saved state and visits.
 */
public interface VenueRatingView {

    void setBeenHere(Venue venue);

    void setRating(Venue.RateOption rateOption);

    void setSaved(boolean isSaved);
}
