package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps around the cells of a grid: half a gap on each inner side of a cell, so two
 * neighbours add up to one full gap, and a full gap along the outer edges.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridDividerDecoration(Context context) {
        this.spacing = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            spanCount = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
        }
        boolean firstColumn = spanIndex == 0;
        boolean lastColumn = spanIndex + spanSize >= spanCount;
        outRect.left = firstColumn ? spacing : spacing / 2;
        outRect.right = lastColumn ? spacing : spacing / 2;
        outRect.top = position < spanCount && spanIndex == position ? spacing : 0;
        outRect.bottom = spacing;
    }
}
