package com.ixtaren.common.api;

import com.ixtaren.api.FoursquareApi;

/**
 * Whether the account has a password (FoursquareApi.IsPasswordSetRequest).
 */
public class IsPasswordSetRequest extends FoursquareApi.IsPasswordSetRequest {
    public IsPasswordSetRequest() {
        super();
    }
}
