package com.teltania.foursquared.fragments.history;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.User;

/**
 * Stats header at the top of the history: the user, the number of visits and the number still
 * waiting for confirmation.
 */
public class HistoryHeaderItem implements FoursquareType {
    private final User user;
    private final int firstCount;
    private int secondCount;

    public HistoryHeaderItem(User user, int firstCount, int secondCount) {
        this.user = user;
        this.firstCount = firstCount;
        this.secondCount = secondCount;
    }

    public User getUser() {
        return user;
    }

    public int getFirstCount() {
        return firstCount;
    }

    public int getSecondCount() {
        return secondCount;
    }

    public void setSecondCount(int secondCount) {
        this.secondCount = secondCount;
    }
}
