package com.teltania.foursquared.fragments;

import com.ixtaren.lib.types.TipList;

/**
 * Posted on the EventBus when a tip list is picked; a null list stands for the user's saves.
 */
public class TipListEvent {
    private final TipList tipList;

    public TipListEvent(TipList tipList) {
        this.tipList = tipList;
    }

    public TipList getTipList() {
        return tipList;
    }
}
