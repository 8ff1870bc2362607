/*
 * Holds the result of one combined request: a group of venues and a single recommendation, each
 * paired with its own ResponseV2.Meta. All four fields start null and are filled only through the
 * setters. It is a plain holder with no parceling.
 */
package com.teltania.foursquare.types;

public class MultiTrendingExplore implements FoursquareType {

    private Group<Venue> mVenues;

    private ResponseV2.Meta mVenuesMeta;

    private Recommendation mRecommendation;

    private ResponseV2.Meta mRecommendationsMeta;

    public void setVenuesMeta(ResponseV2.Meta meta) {
        mVenuesMeta = meta;
    }

    public void setRecommendationsMeta(ResponseV2.Meta meta) {
        mRecommendationsMeta = meta;
    }

    public ResponseV2.Meta getRecommendationsMeta() {
        return mRecommendationsMeta;
    }

    public ResponseV2.Meta getVenuesMeta() {
        return mVenuesMeta;
    }

    public Group<Venue> getVenues() {
        return mVenues;
    }

    /**
     * Fills the same field that getVenues returns.
     */
    public void setTrendingVenues(Group<Venue> venues) {
        mVenues = venues;
    }

    public Recommendation getRecommendation() {
        return mRecommendation;
    }

    public void setRecommendation(Recommendation recom) {
        mRecommendation = recom;
    }

}
