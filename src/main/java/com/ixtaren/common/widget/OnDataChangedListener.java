package com.ixtaren.common.widget;

import android.widget.AbsListView;

/**
 * Follows a user list as it scrolls and as its adapter's data changes; screens override what they
 * need.
 */
public abstract class OnDataChangedListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * The adapter's data changed.
     */
    public void onDataChanged() {
    }
}
