package com.ixtaren.common.api.request;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.types.CallbackUri;

/**
 * The call a server-sent callback uri names (FoursquareApi.CallbackRequest).
 */
public class CallbackUriRequest extends FoursquareApi.CallbackRequest {
    public CallbackUriRequest(CallbackUri uri) {
        super(uri);
    }
}
