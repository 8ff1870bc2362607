package com.teltania.foursquared.fragments.homepage;

/**
 * Told when the homepage's rating prompt has closed, rated or not.
 */
public interface HomepageRatingFinishCallback {
    void onHomepageRatingFinished();
}
