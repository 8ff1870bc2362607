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
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * One rendering of the new history list: the rows in order, and for each position the month
 * header that applies there (read by the sticky header).
 * <p>
 * Rows: the stats header (the user, the visit count and the count still awaiting confirmation),
 * then either the location prompt (background location off) or the filter bar (only while there
 * are unconfirmed visits), then the visits under one header per month, newest first as the
 * response gives them, or the empty-state row when there are none; a spacer closes the list. A
 * loading state keeps the header and filter bar but no visits.
 */
public class HistoryResult {

    public final List<FoursquareType> items;
    public final SparseArray<ListHeaderItem> positionItems;
    public final boolean forceRefresh;

    private final HistorySearchResponse response;
    private final User user;
    private final int filterMode;
    private final boolean locationDisabled;
    private final boolean loading;

    private HistoryResult(Builder builder, List<FoursquareType> items, SparseArray<ListHeaderItem> positionItems) {
        this.items = items;
        this.positionItems = positionItems;
        this.forceRefresh = builder.forceRefresh;
        this.response = builder.response;
        this.user = builder.user;
        this.filterMode = builder.filterMode;
        this.locationDisabled = builder.locationDisabled;
        this.loading = builder.loading;
    }

    public static HistoryResult locationDisabled(User user, HistorySearchResponse response) {
        return new Builder().response(response).user(user).locationDisabled(true).build();
    }

    public static Builder loaded(HistorySearchResponse response, User user, int filterMode) {
        return new Builder().response(response).user(user).filterMode(filterMode);
    }

    public static Builder loading(HistorySearchResponse response, User user, int filterMode) {
        return new Builder().response(response).user(user).filterMode(filterMode).loading(true);
    }

    public static class Builder {
        private HistorySearchResponse response;
        private User user;
        private int filterMode;
        private boolean locationDisabled;
        private boolean loading;
        private boolean forceRefresh;

        public Builder() {
        }

        /**
         * Copies everything the given result was built from, so build() renders it again.
         */
        public Builder from(HistoryResult result) {
            if (result != null) {
                response = result.response;
                user = result.user;
                filterMode = result.filterMode;
                locationDisabled = result.locationDisabled;
                loading = result.loading;
                forceRefresh = result.forceRefresh;
            }
            return this;
        }

        public Builder response(HistorySearchResponse response) {
            this.response = response;
            return this;
        }

        public Builder user(User user) {
            this.user = user;
            return this;
        }

        public Builder filterMode(int filterMode) {
            this.filterMode = filterMode;
            return this;
        }

        public Builder locationDisabled(boolean locationDisabled) {
            this.locationDisabled = locationDisabled;
            return this;
        }

        public Builder loading(boolean loading) {
            this.loading = loading;
            return this;
        }

        public Builder forceRefresh(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
            return this;
        }

        public HistoryResult build() {
            List<FoursquareType> items = new ArrayList<>();
            SparseArray<ListHeaderItem> positionItems = new SparseArray<>();

            if (response != null) {
                items.add(new HistoryHeaderItem(user, response.getTotalCheckinCount(), response.getTotalPCheckinCount()));
            }
            if (locationDisabled) {
                items.add(new NewHistoryRecyclerAdapter.LocationPromptItem());
            } else if (response != null && response.getTotalPCheckinCount() > 0) {
                items.add(new FilterItem(filterMode));
            }

            if (!loading) {
                List<Checkin> checkins = response == null || response.getCheckins() == null
                        || response.getCheckins().getItems() == null
                        ? Collections.<Checkin>emptyList()
                        : response.getCheckins().getItems();
                if (checkins.isEmpty()) {
                    if (!locationDisabled) {
                        items.add(new NewHistoryRecyclerAdapter.EmptyStateItem(response));
                    }
                } else {
                    SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
                    ListHeaderItem currentHeader = null;
                    String currentTitle = null;
                    for (Checkin checkin : checkins) {
                        String title = monthFormat.format(new Date(TimeUnit.SECONDS.toMillis(checkin.getCreatedAt())));
                        if (!title.equals(currentTitle)) {
                            currentTitle = title;
                            currentHeader = new ListHeaderItem(title);
                            positionItems.put(items.size(), currentHeader);
                            items.add(currentHeader);
                        }
                        positionItems.put(items.size(), currentHeader);
                        items.add(new CheckinViewModel(checkin));
                    }
                }
            }
            items.add(new NewHistoryRecyclerAdapter.SpacerItem());
            return new HistoryResult(this, items, positionItems);
        }
    }
}
