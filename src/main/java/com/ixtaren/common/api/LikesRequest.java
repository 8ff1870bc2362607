package com.ixtaren.common.api;

import com.ixtaren.api.FoursquareApi;

/**
 * Who liked an item of the type (FoursquareApi.LikesRequest).
 */
public class LikesRequest extends FoursquareApi.LikesRequest {
    public LikesRequest(String id, String type) {
        super(id, type);
    }
}
