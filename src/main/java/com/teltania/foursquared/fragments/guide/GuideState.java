/*
 * Holds one fixed snapshot of the guide screen, built through Builder. Callers either set values
 * one by one or start with from(state) to copy an earlier snapshot and change only some of them.
 * build hands the Builder to the private constructor, which copies every value once. Values never
 * set keep the Java defaults: null references, a count of zero and false flags.
 */
package com.teltania.foursquared.fragments.guide;

import com.ixtaren.lib.types.FoursquareType;
import com.teltania.foursquared.viewmodel.GuideViewModel;

import java.util.List;

/**
 * One rendering of a guide (tip list) screen: its rows and what the adapter and toolbar need to
 * show them.
 */
public final class GuideState {
    /**
     * Stored as given, so changes the caller later makes to this list show through in this state
     * and in every state copied from it.
     */
    public final List<FoursquareType> items;
    public final String listId;
    public final String requestId;
    public final int count;
    public final boolean editable;
    public final GuideViewModel.ListKind listKind;
    public final boolean loading;
    public final boolean scrollToTop;
    public final String titleSource;

    private GuideState(Builder builder) {
        this.items = builder.items;
        this.listId = builder.listId;
        this.requestId = builder.requestId;
        this.count = builder.count;
        this.editable = builder.editable;
        this.listKind = builder.listKind;
        this.loading = builder.loading;
        this.scrollToTop = builder.scrollToTop;
        this.titleSource = builder.titleSource;
    }

    /**
     * Saves and likes are shown on the grey background; ordinary lists on white.
     */
    public boolean useGreyBackground() {
        // A null listKind is treated like LIST and gives white. Any other non-null kind gives
        // grey.
        return listKind != null && listKind != GuideViewModel.ListKind.LIST;
    }

    /**
     * Each setter returns this so calls chain, and one Builder can build several states, each with
     * the values it holds at that moment.
     */
    public static final class Builder {
        private List<FoursquareType> items;
        private String listId;
        private String requestId;
        private int count;
        private boolean editable;
        private GuideViewModel.ListKind listKind;
        private boolean loading;
        private boolean scrollToTop;
        private String titleSource;

        public Builder items(List<FoursquareType> items) {
            this.items = items;
            return this;
        }

        public Builder listId(String listId) {
            this.listId = listId;
            return this;
        }

        public Builder requestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder editable(boolean editable) {
            this.editable = editable;
            return this;
        }

        public Builder listKind(GuideViewModel.ListKind listKind) {
            this.listKind = listKind;
            return this;
        }

        public Builder loading(boolean loading) {
            this.loading = loading;
            return this;
        }

        public Builder scrollToTop(boolean scrollToTop) {
            this.scrollToTop = scrollToTop;
            return this;
        }

        public Builder titleSource(String titleSource) {
            this.titleSource = titleSource;
            return this;
        }

        /**
         * Starts from a copy of state, so only the values set afterwards differ.
         */
        public Builder from(GuideState state) {
            // Every value is copied, including loading and scrollToTop, so a state derived from
            // one that scrolled to the top scrolls again unless the caller resets that flag.
            this.items = state.items;
            this.listId = state.listId;
            this.requestId = state.requestId;
            this.count = state.count;
            this.editable = state.editable;
            this.listKind = state.listKind;
            this.loading = state.loading;
            this.scrollToTop = state.scrollToTop;
            this.titleSource = state.titleSource;
            return this;
        }

        public GuideState build() {
            // Setters called on this Builder later do not alter a state already built.
            return new GuideState(this);
        }
    }
}
