package com.teltania.foursquared.fragments.lists;

import com.ixtaren.lib.types.FoursquareType;

import java.util.List;

/**
 * One published state of the lists screen: the adapter rows, whether a load is running and
 * whether the list should jump back to its first row.
 */
final class ListsUpdate {
    final List<FoursquareType> items;
    final boolean loading;
    final boolean scrollToTop;

    private ListsUpdate(Builder builder) {
        this.items = builder.items;
        this.loading = builder.loading;
        this.scrollToTop = builder.scrollToTop;
    }

    static final class Builder {
        private List<FoursquareType> items;
        private boolean loading;
        private boolean scrollToTop;

        Builder items(List<FoursquareType> items) {
            this.items = items;
            return this;
        }

        Builder loading(boolean loading) {
            this.loading = loading;
            return this;
        }

        /**
         * Starts from a copy of update, so only the values set afterwards differ.
         */
        Builder from(ListsUpdate update) {
            this.items = update.items;
            this.loading = update.loading;
            this.scrollToTop = update.scrollToTop;
            return this;
        }

        ListsUpdate build() {
            return new ListsUpdate(this);
        }
    }
}
