package com.teltania.foursquared.fragments.newhistory;

import android.util.SparseArray;

import com.ixtaren.lib.types.Checkin;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.HistorySearchResponse;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.fragments.history.FilterItem;
import com.teltania.foursquared.fragments.history.HistoryHeaderItem;
import com.teltania.foursquared.fragments.history.ListHeaderItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One rendering of the new history list: the rows in order, and for each position the month
 * header that applies there (read by the sticky header), and whether the list jumps to its top.
 */
public class HistoryResult {

    public final List<FoursquareType> items;
    public final SparseArray<ListHeaderItem> positionItems;
    public final boolean scrollToTop;

    public HistoryResult(List<FoursquareType> items, SparseArray<ListHeaderItem> positionItems) {
        this(items, positionItems, false);
    }

    private HistoryResult(List<FoursquareType> items, SparseArray<ListHeaderItem> positionItems, boolean scrollToTop) {
        this.items = items;
        this.positionItems = positionItems;
        this.scrollToTop = scrollToTop;
    }

    /** The month header of each position, as the sticky header reads it. */
    public SparseArray<ListHeaderItem> getHeaders() {
        return positionItems;
    }

    /**
     * Stats header, filter bar, then the visits grouped by month under a header per month. A
     * response without visits gets the empty-state row after the filter bar. filterMode 1 shows
     * only unconfirmed visits, so its bar offers the way back.
     */
    public static Builder loaded(HistorySearchResponse response, User user, int filterMode) {
        List<FoursquareType> items = new ArrayList<>();
        SparseArray<ListHeaderItem> headers = new SparseArray<>();
        addHeaderAndFilter(items, response, user, filterMode == 1 ? 0 : 1);
        if (!addVisits(items, headers, response)) {
            items.add(new NewHistoryRecyclerAdapter.EmptyStateItem(response));
        }
        return new Builder().setItems(items).setHeaders(headers);
    }

    /**
     * Shown while the other mode loads: the stats header, the filter bar of the mode being
     * switched to and a spacer row. filterMode is the mode being left.
     */
    public static Builder loading(HistorySearchResponse response, User user, int filterMode) {
        List<FoursquareType> items = new ArrayList<>();
        addHeaderAndFilter(items, response, user, filterMode == 1 ? 1 : 0);
        items.add(new NewHistoryRecyclerAdapter.SpacerItem());
        return new Builder().setItems(items).setHeaders(new SparseArray<>()).forceRefresh(true);
    }

    /**
     * Background location is off: the stats header and the prompt to turn it on, then whatever
     * visits are already cached.
     */
    public static HistoryResult locationDisabled(User user, HistorySearchResponse response) {
        List<FoursquareType> items = new ArrayList<>();
        SparseArray<ListHeaderItem> headers = new SparseArray<>();
        int total = response == null ? 0 : response.getTotalCheckinCount();
        int unconfirmed = response == null ? 0 : response.getTotalPCheckinCount();
        items.add(new HistoryHeaderItem(user, total, unconfirmed));
        items.add(new NewHistoryRecyclerAdapter.LocationPromptItem());
        addVisits(items, headers, response);
        return new Builder().setItems(items).setHeaders(headers).build();
    }

    private static void addHeaderAndFilter(List<FoursquareType> items, HistorySearchResponse response, User user, int filterType) {
        int total = response == null ? 0 : response.getTotalCheckinCount();
        int unconfirmed = response == null ? 0 : response.getTotalPCheckinCount();
        items.add(new HistoryHeaderItem(user, total, unconfirmed));
        items.add(new FilterItem(filterType));
    }

    /**
     * Adds the response's visits grouped by month (createdAt is in seconds); false when it has none.
     */
    private static boolean addVisits(List<FoursquareType> items, SparseArray<ListHeaderItem> headers,
                                     HistorySearchResponse response) {
        if (response == null || response.getCheckins() == null || response.getCheckins().getItems() == null
                || response.getCheckins().getItems().isEmpty()) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        String lastMonth = null;
        ListHeaderItem section = null;
        for (Checkin checkin : response.getCheckins().getItems()) {
            String month = format.format(new Date(checkin.getCreatedAt() * 1000L));
            if (section == null || !month.equals(lastMonth)) {
                lastMonth = month;
                section = new ListHeaderItem(month);
                headers.put(items.size(), section);
                items.add(section);
            }
            headers.put(items.size(), section);
            items.add(new CheckinViewModel(checkin));
        }
        return true;
    }

    public static final class Builder {
        private List<FoursquareType> items;
        private SparseArray<ListHeaderItem> headers;
        private boolean scrollToTop;

        Builder setItems(List<FoursquareType> items) {
            this.items = items;
            return this;
        }

        Builder setHeaders(SparseArray<ListHeaderItem> headers) {
            this.headers = headers;
            return this;
        }

        /** A forced refresh shows the list from its top. */
        public Builder forceRefresh(boolean forceRefresh) {
            this.scrollToTop = forceRefresh;
            return this;
        }

        /** Starts from a copy of state, so only the values set afterwards differ. */
        public Builder from(HistoryResult state) {
            this.items = state.items;
            this.headers = state.positionItems;
            this.scrollToTop = state.scrollToTop;
            return this;
        }

        public HistoryResult build() {
            return new HistoryResult(items, headers, scrollToTop);
        }
    }
}
