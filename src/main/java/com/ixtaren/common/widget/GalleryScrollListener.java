package com.ixtaren.common.widget;

import android.widget.AbsListView;

/**
 * Listens to a photo grid's scrolling and reports each time the first visible row changes, or the
 * scrolling comes to rest.
 */
public abstract class GalleryScrollListener implements AbsListView.OnScrollListener {

    private int lastFirstVisibleItem = -1;

    /**
     * The grid scrolled to show other photos.
     */
    public abstract void onScrollChanged();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            onScrollChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem != lastFirstVisibleItem) {
            lastFirstVisibleItem = firstVisibleItem;
            onScrollChanged();
        }
    }
}
