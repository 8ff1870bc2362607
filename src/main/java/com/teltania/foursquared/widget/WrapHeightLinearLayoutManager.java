package com.teltania.foursquared.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Linear layout manager that overrides the auto-measure behaviour to allow the RecyclerView to
 * wrap its height to its content, in addition to wrapping its width.
 */
public final class WrapHeightLinearLayoutManager extends LinearLayoutManager {



    public WrapHeightLinearLayoutManager(final Context context, final int orientation, final boolean
            reverseLayout) {
        super(context, orientation, reverseLayout);
        // Setting auto measure to false forces the super class to use onMeasure
        setAutoMeasureEnabled(false);
    }

    // Re-usable buffer for the measured child width and height. This avoids creating a new array
    // on each measure call.
    private int[] childSize = new int[2];

    /**
     * Measures every adapter item, so the cost grows with item count. With no items the result is
     * 0x0 unless a dimension is EXACTLY.
     */
    @Override
    public void onMeasure(final RecyclerView.Recycler recycler, final RecyclerView.State state, final int widthSpec, final int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        // Loop around the number of items we have. We use the entire set of children because we are wrapping our height.
        for (int i = 0; i < getItemCount(); i++) {
            // Measure each child
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize
            );
            // Along the orientation, item sizes are summed. Across it, only the first item's size
            // is used.
            if (getOrientation() == HORIZONTAL) {
                width += childSize[0];
                height = i == 0 ? childSize[1] : height;
            } else {
                height += childSize[1];
                width = i == 0 ? childSize[0] : width;
            }
        }

        switch (widthMode) {
            // EXACTLY replaces the measured size with the spec size and falls through to break.
            // AT_MOST keeps the summed size without limiting it to the spec size.
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
                break;
            case View.MeasureSpec.UNSPECIFIED:
            default:
                break;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
                break;
            case View.MeasureSpec.UNSPECIFIED:
            default:
                break;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Writes the results into dimensions: [0] is width and [1] is height, both including margins.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
        // The recycler may create and bind a view for this position just for measuring.
        final View child = recycler.getViewForPosition(position);
        if (child != null) {
            // Use the child view's own layout params
            final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Create a measure spec for width
            final int childWidthSpec = ViewGroup.getChildMeasureSpec(
                    widthSpec,
                    getPaddingLeft() + getPaddingRight(),
                    p.width
            );

            // Create a measure spec for height
            final int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    heightSpec,
                    getPaddingTop() + getPaddingBottom(),
                    p.height
            );

            // Measure the child
            child.measure(childWidthSpec, childHeightSpec);

            // Store the value of this view's dimensions, including margin
            dimensions[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            // Margins are added so the summed size includes the space around each item.
            dimensions[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;

            // Recycle the view since we are just measuring
            recycler.recycleView(child);
        }
    }
}
