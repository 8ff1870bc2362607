/*
 * Turns one history search response into a flat list of rows through a builder that keeps the
 * response until build runs. build reads the response only at that point, so changes made to it
 * before build show in the result. Equality and hash code come only from the row list, so two
 * instances with equal rows compare equal.
 */
package com.teltania.foursquared.fragments.newhistory;

import com.ixtaren.lib.types.Checkin;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.HistorySearchResponse;
import com.teltania.foursquared.fragments.history.ListHeaderItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows the history search shows for one response: the response header's title (when there is
 * one) followed by a visit row for each check-in, in the response's order.
 */
public final class NewHistoryDisplayData {

    /**
     * Kept as given, without copying. For a null response it is the immutable empty list.
     */
    private final List<FoursquareType> items;

    private NewHistoryDisplayData(List<FoursquareType> items) {
        this.items = items;
    }

    public List<FoursquareType> getItems() {
        return items;
    }

    public static Builder forHistorySearch(HistorySearchResponse response) {
        return new Builder(response);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return items.equals(((NewHistoryDisplayData) o).items);
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    public static final class Builder {
        private final HistorySearchResponse response;

        Builder(HistorySearchResponse response) {
            this.response = response;
        }

        /**
         * A null response, or one without check-ins, gives no visit rows.
         */
        public NewHistoryDisplayData build() {
            // A null response yields no rows at all, not even a header.
            if (response == null) {
                return new NewHistoryDisplayData(Collections.<FoursquareType>emptyList());
            }
            List<FoursquareType> items = new ArrayList<>();
            // The header row needs both a header object and its title, and it is skipped if either
            // is missing. A response with a title but no check-ins gives a single header row.
            if (response.getHeaderObject() != null && response.getHeaderObject().getTitle() != null) {
                items.add(new ListHeaderItem(response.getHeaderObject().getTitle()));
            }
            if (response.getCheckins() != null && response.getCheckins().getItems() != null) {
                for (Checkin checkin : response.getCheckins().getItems()) {
                    items.add(new CheckinViewModel(checkin));
                }
            }
            return new NewHistoryDisplayData(items);
        }
    }
}
