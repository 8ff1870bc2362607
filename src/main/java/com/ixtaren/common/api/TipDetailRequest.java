/*
 * Subclass that passes the tip id, intent and location straight to the inherited tip request,
 * adding nothing.
 */
package com.ixtaren.common.api;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.FoursquareLocation;

/**
 * A tip (FoursquareApi.TipDetailRequest).
 */
public class TipDetailRequest extends FoursquareApi.TipDetailRequest {
    public TipDetailRequest(String tipId, String intent, FoursquareLocation location) {
        super(tipId, intent, location);
    }
}
