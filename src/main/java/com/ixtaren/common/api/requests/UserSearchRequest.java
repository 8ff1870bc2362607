package com.ixtaren.common.api.requests;

import com.ixtaren.api.UsersApi;

/**
 * Finds users by phone numbers, e-mails, twitter handles, facebook ids or name, or by any of them
 * (UsersApi.UserSearchRequest).
 */
public class UserSearchRequest extends UsersApi.UserSearchRequest {
    public UserSearchRequest(String phoneNumbers, String emails, String twitterHandles, String twitterSource,
                             String facebookIds, String name) {
        super(phoneNumbers, emails, twitterHandles, twitterSource, facebookIds, name);
    }

    public UserSearchRequest(String any) {
        super(any);
    }
}
