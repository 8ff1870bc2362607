package com.ixtaren.core.widget;

import android.widget.AbsListView;

/**
 * Scroll listener of a paged list: tells when the list scrolled, so the next page can be asked for
 * before the end is reached.
 */
public abstract class PaginationListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public abstract void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
