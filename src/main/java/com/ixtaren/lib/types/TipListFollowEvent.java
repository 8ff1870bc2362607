/*
 * Holds a tip list together with whether it was followed, both set once in the constructor and
 * exposed without setters.
 */
package com.ixtaren.lib.types;

public class TipListFollowEvent {
    private TipList tipList;
    private boolean followed;

    public TipListFollowEvent(TipList tipList, boolean followed) {
        this.tipList = tipList;
        this.followed = followed;
    }

    public TipList getTipList() {
        return tipList;
    }

    public boolean isFollowed() {
        return followed;
    }
}
