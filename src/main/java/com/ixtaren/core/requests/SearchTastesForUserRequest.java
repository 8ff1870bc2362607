package com.ixtaren.core.requests;

import com.ixtaren.api.FoursquareApi;

import java.util.List;

/**
 * Puts the tastes picked on the taste wall on the signed-in user.
 */
public class SearchTastesForUserRequest extends FoursquareApi.TasteAddRequest {
    public SearchTastesForUserRequest(List<String> tasteIds) {
        super(tasteIds);
    }
}
