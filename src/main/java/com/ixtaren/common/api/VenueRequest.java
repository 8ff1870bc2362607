/*
 * Fetches a venue with its details by passing every argument straight to
 * FoursquareApi.VenueRequest, adding nothing of its own.
 */
package com.ixtaren.common.api;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.FoursquareLocation;

import java.util.List;

/**
 * A venue with its details (FoursquareApi.VenueRequest).
 */
public class VenueRequest extends FoursquareApi.VenueRequest {
    /**
     * Without a referral view: the same call as the other constructor with referralView null.
     */
    public VenueRequest(String venueId, String intent, FoursquareLocation location, List<String> tasteIds, String promotedTipId, String searchTipId, Integer numFacePiles, String suggestionId) {
        super(venueId, intent, location, tasteIds, promotedTipId, searchTipId, numFacePiles, suggestionId, null);
    }

    /**
     * Every argument, referralView included, goes to the parent in the same order.
     */
    public VenueRequest(String venueId, String intent, FoursquareLocation location, List<String> tasteIds, String promotedTipId, String searchTipId, Integer numFacePiles, String suggestionId, String referralView) {
        super(venueId, intent, location, tasteIds, promotedTipId, searchTipId, numFacePiles, suggestionId, referralView);
    }
}
