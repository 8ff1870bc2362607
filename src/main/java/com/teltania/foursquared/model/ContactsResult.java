package com.teltania.foursquared.model;

import com.ixtaren.lib.types.CompactUser;
import com.ixtaren.lib.types.FollowUser;
import com.ixtaren.lib.types.Group;

/**
 * The contacts found for the user: those who have an account (as users to follow) and those who
 * have none (as contacts to invite).
 */
public class ContactsResult {

    protected Group<FollowUser> followUsers = new Group<>();
    protected Group<CompactUser> nonFoursquareUsers = new Group<>();

    public Group<FollowUser> getFollowUsers() {
        return followUsers;
    }

    public Group<CompactUser> getNonFoursquareUsers() {
        return nonFoursquareUsers;
    }
}
