package com.teltania.foursquared.fragments.history;

import android.util.SparseArray;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.RecentVenue;
import com.ixtaren.lib.types.RecentVenues;
import com.ixtaren.lib.types.User;

import java.util.ArrayList;
import java.util.List;

/**
 * One rendering of the history list: its rows, the section header of each row position (for the
 * sticky header), whether a load is running and whether the list should jump to its top.
 */
final class HistoryViewState {
    final List<FoursquareType> items;
    final SparseArray<ListHeaderItem> headerCounts;
    final boolean loading;
    final boolean scrollToTop;

    private HistoryViewState(Builder builder) {
        this.items = builder.items;
        this.headerCounts = builder.headerCounts;
        this.loading = builder.loading;
        this.scrollToTop = builder.scrollToTop;
    }

    /**
     * Stats header, filter bar, then the visits grouped by day under a header per day. A list
     * without visits gets the empty-state row after the filter bar.
     */
    static Builder forVenues(RecentVenues recentVenues, User user, int viewMode) {
        List<FoursquareType> items = new ArrayList<>();
        SparseArray<ListHeaderItem> headers = new SparseArray<>();
        addHeaderAndFilter(items, recentVenues, user, viewMode == 1 ? 0 : 1);

        List<RecentVenue> venues = recentVenues == null ? null : recentVenues.getItems();
        if (venues == null || venues.isEmpty()) {
            items.add(new HistoryRecyclerAdapter.EmptyStateItem(recentVenues));
        } else {
            // The day rows come after the stats header and filter bar, so their header positions
            // are shifted by the rows already added.
            HistoryData days = HistoryData.from(recentVenues).build();
            int offset = items.size();
            items.addAll(days.items);
            for (int i = 0; i < days.itemsByPosition.size(); i++) {
                headers.put(offset + days.itemsByPosition.keyAt(i), days.itemsByPosition.valueAt(i));
            }
        }
        return new Builder().setItems(items).setHeaderCounts(headers);
    }

    /**
     * Shown while the other mode loads: the stats header, the filter bar of the mode being
     * switched to and a placeholder row. viewMode is the mode being left.
     */
    static Builder forModeSwitch(RecentVenues recentVenues, User user, int viewMode) {
        List<FoursquareType> items = new ArrayList<>();
        addHeaderAndFilter(items, recentVenues, user, viewMode == 1 ? 1 : 0);
        items.add(new HistoryRecyclerAdapter.SpacerItem());
        return new Builder().setItems(items).setHeaderCounts(new SparseArray<>()).setScrollToTop(true);
    }

    private static void addHeaderAndFilter(List<FoursquareType> items, RecentVenues recentVenues, User user, int filterType) {
        int total = recentVenues == null ? 0 : recentVenues.getTotalVisitsCount();
        int unconfirmed = recentVenues == null ? 0 : recentVenues.getUnconfirmedVisitsCount();
        items.add(new HistoryHeaderItem(user, total, unconfirmed));
        items.add(new FilterItem(filterType));
    }

    static final class Builder {
        private List<FoursquareType> items;
        private SparseArray<ListHeaderItem> headerCounts;
        private boolean loading;
        private boolean scrollToTop;

        Builder setItems(List<FoursquareType> items) {
            this.items = items;
            return this;
        }

        Builder setHeaderCounts(SparseArray<ListHeaderItem> headerCounts) {
            this.headerCounts = headerCounts;
            return this;
        }

        Builder setLoading(boolean loading) {
            this.loading = loading;
            return this;
        }

        Builder setScrollToTop(boolean scrollToTop) {
            this.scrollToTop = scrollToTop;
            return this;
        }

        /**
         * Starts from a copy of state, so only the values set afterwards differ.
         */
        Builder from(HistoryViewState state) {
            this.items = state.items;
            this.headerCounts = state.headerCounts;
            this.loading = state.loading;
            this.scrollToTop = state.scrollToTop;
            return this;
        }

        HistoryViewState build() {
            return new HistoryViewState(this);
        }
    }
}
