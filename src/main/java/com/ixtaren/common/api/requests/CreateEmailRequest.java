package com.ixtaren.common.api.requests;

import com.ixtaren.api.FoursquareApi;

/**
 * Adds an e-mail address to the account (FoursquareApi.CreateEmailRequest).
 */
public class CreateEmailRequest extends FoursquareApi.CreateEmailRequest {
    public CreateEmailRequest(String email) {
        super(email);
    }
}
