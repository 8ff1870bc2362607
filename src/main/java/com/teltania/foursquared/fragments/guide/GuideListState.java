package com.teltania.foursquared.fragments.guide;

import com.ixtaren.lib.types.FoursquareType;

import java.util.List;

/**
 * What the guide screen shows at one time: the list's id and title, how many items it holds, the
 * rows to draw, whether the user may edit the list, and whether a fetch is still running.
 */
final class GuideListState {
    final String listId;
    final String title;
    final int count;
    final List<FoursquareType> items;
    final boolean isListEditable;
    final boolean isLoading;

    GuideListState(String listId, String title, int count, List<FoursquareType> items, boolean isListEditable) {
        this(listId, title, count, items, isListEditable, false);
    }

    GuideListState(String listId, String title, int count, List<FoursquareType> items, boolean isListEditable,
                   boolean isLoading) {
        this.listId = listId;
        this.title = title;
        this.count = count;
        this.items = items;
        this.isListEditable = isListEditable;
        this.isLoading = isLoading;
    }

    /**
     * The same state with the given loading flag.
     */
    GuideListState withLoading(boolean loading) {
        return new GuideListState(listId, title, count, items, isListEditable, loading);
    }
}
