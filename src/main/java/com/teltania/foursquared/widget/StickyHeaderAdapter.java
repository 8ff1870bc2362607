package com.teltania.foursquared.widget;

import android.support.v7.widget.RecyclerView;

/**
 * An adapter whose section header rows can be pinned to the top of the list.
 */
public interface StickyHeaderAdapter {

    boolean isStickyHeader(int position);

    /**
     * Binds the header row at position into the pinned header's holder.
     */
    void bindStickyHeader(RecyclerView.ViewHolder holder, int position);
}
