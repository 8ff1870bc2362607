package com.teltania.foursquared.fragments.history;

import android.util.SparseArray;

import com.ixtaren.lib.types.FoursquareType;

import java.util.List;

/**
 * Rows of the history list together with the section header of each position.
 */
public class HistoryData {
    final List<FoursquareType> items;
    final SparseArray<ListHeaderItem> itemsByPosition;

    public HistoryData(List<FoursquareType> items, SparseArray<ListHeaderItem> itemsByPosition) {
        this.items = items;
        this.itemsByPosition = itemsByPosition;
    }
}
