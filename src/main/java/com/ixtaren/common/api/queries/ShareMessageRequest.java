package com.ixtaren.common.api.queries;

import com.ixtaren.lib.types.ShareMessageResponse;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;

/**
 * Fetches the texts to share an object with (Twitter, SMS, email, URL). The object is the first
 * non-null id in the order checkin, venue, tip, list, user, as for the share request.
 */
public class ShareMessageRequest extends ApiRequest {
    private final String url;

    public ShareMessageRequest(String checkinId, String venueId, String tipId, String listId, String userId) {
        String base;
        if (checkinId != null) {
            base = "/checkins/" + checkinId;
        } else if (venueId != null) {
            base = "/venues/" + venueId;
        } else if (tipId != null) {
            base = "/tips/" + tipId;
        } else if (listId != null) {
            base = "/lists/" + listId;
        } else {
            base = "/users/" + userId;
        }
        url = base + "/sharemessage";
    }

    @Override
    public String getEndPoint() {
        return url;
    }

    @Override
    public RequestParam[] getParams() {
        return new RequestParam[0];
    }

    @Override
    public Type getType() {
        return ShareMessageResponse.class;
    }
}
