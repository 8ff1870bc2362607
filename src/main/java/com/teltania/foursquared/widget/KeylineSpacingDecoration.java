/*
 * Works out, for each item of a GridLayoutManager grid, whether it opens its row, closes its row
 * and lies in the first row, using the layout manager's span size lookup. It then hands these
 * three flags, with the item's rect and position, to the OffsetsProvider, which writes the
 * offsets. The decoration holds no state beyond the two references it is given.
 */
package com.teltania.foursquared.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a grid whose items span different column counts. It works out where each item
 * sits in its row and leaves the offsets themselves to an {@link OffsetsProvider}.
 */
public class KeylineSpacingDecoration extends RecyclerView.ItemDecoration {

    public interface OffsetsProvider {
        void setItemOffsets(Rect outRect, int position, boolean isFirstItemInRow, boolean isFirstRow, boolean isLastItemInRow);
    }

    private final OffsetsProvider offsetsProvider;
    private final GridLayoutManager layoutManager;

    public KeylineSpacingDecoration(OffsetsProvider offsetsProvider, GridLayoutManager layoutManager) {
        this.offsetsProvider = offsetsProvider;
        this.layoutManager = layoutManager;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position never reaches the provider, so its rect keeps whatever
        // RecyclerView passed in.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = layoutManager.getSpanCount();
        GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
        int spanIndex = lookup.getSpanIndex(position, spanCount);
        int spanSize = lookup.getSpanSize(position);
        boolean isFirstItemInRow = spanIndex == 0;
        // With 4 spans, an item at span index 2 of size 2 gives 2 + 2 = 4, so it closes its row;
        // an item at index 1 of size 2 gives 3, so it does not.
        boolean isLastItemInRow = spanIndex + spanSize >= spanCount;
        boolean isFirstRow = lookup.getSpanGroupIndex(position, spanCount) == 0;
        offsetsProvider.setItemOffsets(outRect, position, isFirstItemInRow, isFirstRow, isLastItemInRow);
    }
}
