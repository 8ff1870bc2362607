package com.ixtaren.data.db;

import com.ixtaren.lib.types.User;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The users the signed-in user follows, as last synced from the server, for the screens that pick
 * or filter among them. Kept for the life of the process: a new process starts with no list and
 * a last sync time of 0, so the next sync asks for the whole list.
 */
public final class FollowingStore {

    private static final BehaviorSubject<ArrayList<User>> following = BehaviorSubject.create();
    private static long lastSyncTime;

    private FollowingStore() {
    }

    /**
     * The stored list now (if any) and each time it changes.
     */
    public static Observable<ArrayList<User>> observeFollowing() {
        return following.asObservable();
    }

    /**
     * When the list was last replaced by a sync, in milliseconds; 0 when never.
     */
    public static synchronized long getLastSyncTime() {
        return lastSyncTime;
    }

    /**
     * Replaces the stored list with a freshly synced one.
     */
    public static synchronized void replaceFollowing(List<User> users) {
        lastSyncTime = System.currentTimeMillis();
        following.onNext(users != null ? new ArrayList<>(users) : new ArrayList<User>());
    }

    /**
     * Adds a newly followed user (once).
     */
    public static synchronized void addFollowing(User user) {
        ArrayList<User> users = current();
        if (user != null && indexOf(users, user) < 0) {
            users.add(user);
            following.onNext(users);
        }
    }

    /**
     * Takes an unfollowed user out.
     */
    public static synchronized void removeFollowing(User user) {
        ArrayList<User> users = current();
        int index = user != null ? indexOf(users, user) : -1;
        if (index >= 0) {
            users.remove(index);
            following.onNext(users);
        }
    }

    private static ArrayList<User> current() {
        ArrayList<User> users = following.getValue();
        return users != null ? new ArrayList<>(users) : new ArrayList<User>();
    }

    private static int indexOf(List<User> users, User user) {
        for (int i = 0; i < users.size(); i++) {
            String id = users.get(i).getId();
            if (id != null && id.equals(user.getId())) {
                return i;
            }
        }
        return -1;
    }
}
