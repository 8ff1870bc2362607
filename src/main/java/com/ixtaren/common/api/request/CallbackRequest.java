package com.ixtaren.common.api.request;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.types.CallbackUri;

/**
 * The call a server-sent callback uri names (FoursquareApi.CallbackRequest).
 */
public class CallbackRequest extends FoursquareApi.CallbackRequest {
    public CallbackRequest(CallbackUri uri) {
        super(uri);
    }
}
