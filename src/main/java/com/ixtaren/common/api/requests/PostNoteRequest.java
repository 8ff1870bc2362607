package com.ixtaren.common.api.requests;

import com.ixtaren.api.FoursquareApi;

/**
 * Adds a note with the given text to the shared object with the id (FoursquareApi.ShareAddNoteRequest).
 */
public class PostNoteRequest extends FoursquareApi.ShareAddNoteRequest {
    public PostNoteRequest(String targetId, String text) {
        super(targetId, text);
    }
}
