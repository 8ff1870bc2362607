/*
 * Holds one group of users behind a plain getter and setter, without Parcelable support.
 */
package com.ixtaren.lib.types;

public class FriendRequests implements FoursquareType {
    /**
     * Friend requests
     */
    private Group<User> requests;

    public Group<User> getRequests() {
        return requests;
    }

    public void setRequests(Group<User> requests) {
        this.requests = requests;
    }
}
