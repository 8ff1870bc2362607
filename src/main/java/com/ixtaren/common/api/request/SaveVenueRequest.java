/*
 * Saves or unsaves a venue; isSaving picks which, and both arguments pass unchanged to
 * FoursquareApi.ShareSaveRequest.
 */
package com.ixtaren.common.api.request;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.types.Venue;

/**
 * Saves or unsaves a venue (FoursquareApi.ShareSaveRequest).
 */
public class SaveVenueRequest extends FoursquareApi.ShareSaveRequest {
    public SaveVenueRequest(Venue venue, boolean isSaving) {
        super(venue, isSaving);
    }
}
