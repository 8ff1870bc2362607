package com.ixtaren.core.requests;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.ApiSession;

/**
 * A page of taste suggestions near the session's location.
 */
public class TasteSuggestionsRequest extends FoursquareApi.TastesSuggestionsRequest {
    public TasteSuggestionsRequest(int limit, int offset, String seed, ApiSession session, String intent) {
        super(limit, offset, seed, session == null ? null : session.getLocation(), intent);
    }
}
