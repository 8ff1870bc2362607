package com.teltania.foursquared.fragments.newhistory;

import android.util.SparseArray;

import com.ixtaren.lib.types.FoursquareType;
import com.teltania.foursquared.fragments.history.ListHeaderItem;

import java.util.List;

/**
 * One rendering of the new history list: the rows in order, and for each position the month
 * header that applies there (read by the sticky header).
 */
public class HistoryResult {

    public final List<FoursquareType> items;
    public final SparseArray<ListHeaderItem> positionItems;

    public HistoryResult(List<FoursquareType> items, SparseArray<ListHeaderItem> positionItems) {
        this.items = items;
        this.positionItems = positionItems;
    }
}
