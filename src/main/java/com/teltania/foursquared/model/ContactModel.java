package com.teltania.foursquared.model;

import com.ixtaren.lib.types.CompactUser;
import com.ixtaren.lib.types.FollowUser;
import com.ixtaren.lib.types.Group;

/**
 * The contacts one source (phonebook, Facebook, Twitter, search) returned, built up as the answer
 * is read.
 */
public class ContactModel extends ContactsResult {

    /**
     * The contacts without an account.
     */
    public Group<CompactUser> getContacts() {
        return nonFoursquareUsers;
    }

    public void addContacts(Group<CompactUser> contacts) {
        if (contacts != null) {
            nonFoursquareUsers.addAll(contacts);
        }
    }

    /**
     * The contacts with an account; append adds them to those already held, else they replace
     * them.
     */
    public void setUsers(Group<FollowUser> users, boolean append) {
        if (!append) {
            followUsers = new Group<>();
        }
        if (users != null) {
            followUsers.addAll(users);
        }
    }
}
