package com.teltania.foursquared.util;

/**
 * Holds the state of the friend request button.
 */
public class FriendRequestState {
    /**
     * The status is 0 until setFriendRequestState is called.
     */
    private int mFriendRequestStatus = 0;
    
    public int getFriendRequestStatus() {
        return mFriendRequestStatus;
    }

    public void setFriendRequestState(int friendRequestStatus) {
        mFriendRequestStatus = friendRequestStatus;
    }


}
