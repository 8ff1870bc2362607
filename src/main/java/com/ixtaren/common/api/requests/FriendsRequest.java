package com.ixtaren.common.api.requests;

import com.ixtaren.api.UsersApi;

/**
 * Invites friends to the app: contacts by email, or (reporting) the Facebook friends the user
 * picked together with the app requests sent to them.
 */
public class FriendsRequest extends UsersApi.FriendInviteRequest {

    /**
     * Invites one contact by email (phonebook contacts are keyed by their email).
     */
    public FriendsRequest(String email) {
        super(false, email, null);
    }

    /**
     * @param reporting true for Facebook friends: ids are sent as fbid with their request ids
     * @param csvs      comma-separated emails or Facebook ids
     * @param requestIds comma-separated Facebook request ids, when reporting
     */
    public FriendsRequest(boolean reporting, String csvs, String requestIds) {
        super(reporting, csvs, requestIds);
    }
}
