package com.ixtaren.common.api;

import com.ixtaren.api.FoursquareApi;

/**
 * Removes a share from the user's inbox (FoursquareApi.ShareIgnoreRequest).
 */
public class DeleteShareRequest extends FoursquareApi.ShareIgnoreRequest {
    public DeleteShareRequest(String shareId) {
        super(shareId);
    }
}
