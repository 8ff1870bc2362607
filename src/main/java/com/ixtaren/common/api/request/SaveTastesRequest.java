package com.ixtaren.common.api.request;

import com.ixtaren.api.FoursquareApi;

import java.util.List;

/**
 * Adds tastes to the user's (FoursquareApi.TasteAddRequest).
 */
public class SaveTastesRequest extends FoursquareApi.TasteAddRequest {
    public SaveTastesRequest(List<String> tasteIds) {
        super(tasteIds);
    }
}
