package com.ixtaren.core.requests;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.types.Venue;

/**
 * Saves the venue to the user's saved places, or takes it out (FoursquareApi.ShareSaveRequest).
 */
public class SetVenueSavedRequest extends FoursquareApi.ShareSaveRequest {
    public SetVenueSavedRequest(Venue venue, boolean saved) {
        super(venue, saved);
    }
}
