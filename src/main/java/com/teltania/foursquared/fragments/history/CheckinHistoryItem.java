package com.teltania.foursquared.fragments.history;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.RecentVenue;

/**
 * A visit row of the history list.
 */
public class CheckinHistoryItem implements FoursquareType {
    private final RecentVenue recentVenue;

    public CheckinHistoryItem(RecentVenue recentVenue) {
        this.recentVenue = recentVenue;
    }

    public RecentVenue getRecentVenue() {
        return recentVenue;
    }

    /**
     * The same visit as getRecentVenue; pickers hand it on as the selected venue.
     */
    public RecentVenue getVenue() {
        return recentVenue;
    }
}
