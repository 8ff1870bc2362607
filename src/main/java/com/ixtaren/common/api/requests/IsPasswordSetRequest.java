package com.ixtaren.common.api.requests;

import com.ixtaren.api.FoursquareApi;

/**
 * Whether the account has a password (FoursquareApi.IsPasswordSetRequest).
 */
public class IsPasswordSetRequest extends FoursquareApi.IsPasswordSetRequest {
    public IsPasswordSetRequest() {
        super();
    }
}
