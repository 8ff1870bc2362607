/*
 * A linear layout manager whose scrolling can be switched off. It starts with scrolling disabled
 * because the flag defaults to false, and once enabled each direction still depends on the base
 * class's orientation check.
 */
package com.teltania.foursquared.widget;

import android.content.Context;

import android.support.v7.widget.LinearLayoutManager;

public final class PagingLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollingEnabled;

    public PagingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    public final void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return this.scrollingEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return this.scrollingEnabled && super.canScrollVertically();
    }
}
