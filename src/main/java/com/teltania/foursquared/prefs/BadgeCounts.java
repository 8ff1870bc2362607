package com.teltania.foursquared.prefs;

/**
 * The counts shown as badges on the bottom tabs and the notification icon, held for the life of
 * the process. The constants name both the broadcast actions that announce new counts and the
 * extras that carry them.
 */
public class BadgeCounts {

    /** Action and extra: the count of visits the user has rated. */
    public static final String RATED_COUNT = "BadgeCounts.RATED_COUNT";
    /** Extra: the count of visits still waiting for a rating. */
    public static final String UNRATED_COUNT = "BadgeCounts.UNRATED_COUNT";
    /** Extra: the count of unread notifications. */
    public static final String NOTIFICATION_COUNT = "BadgeCounts.NOTIFICATION_COUNT";
    /** Action and extra: the count of pending friend requests. */
    public static final String FRIEND_REQUEST_COUNT = "BadgeCounts.FRIEND_REQUEST_COUNT";
    /** Action: the profile should reload its counts. */
    public static final String ACTION_REFRESH = "BadgeCounts.ACTION_REFRESH";

    private static final BadgeCounts INSTANCE = new BadgeCounts();

    private int unratedCount;
    private int notificationCount;
    private int friendRequestCount;

    private BadgeCounts() {
    }

    public static BadgeCounts getInstance() {
        return INSTANCE;
    }

    public static BadgeCounts get() {
        return INSTANCE;
    }

    public synchronized int getUnratedCount() {
        return unratedCount;
    }

    public synchronized void setUnratedCount(int unratedCount) {
        this.unratedCount = unratedCount;
    }

    public synchronized int getNotificationCount() {
        return notificationCount;
    }

    public synchronized void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public synchronized void setFriendRequestCount(int friendRequestCount) {
        this.friendRequestCount = friendRequestCount;
    }

    /**
     * The number on the notification icon: unread notifications plus pending friend requests.
     */
    public synchronized int getCount() {
        return notificationCount + friendRequestCount;
    }
}
