package com.ixtaren.core.requests;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.FoursquareLocation;

/**
 * The venue categories for the location and country (FoursquareApi.CategoriesRequest).
 */
public class CategoriesRequest extends FoursquareApi.CategoriesRequest {
    public CategoriesRequest(FoursquareLocation location, String countryCode) {
        super(location, countryCode);
    }
}
