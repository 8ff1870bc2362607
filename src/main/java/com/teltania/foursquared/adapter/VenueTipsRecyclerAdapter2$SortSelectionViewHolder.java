/*
 * Draws the Recent/Popular sort switch at the top of the tips list. bindSelection highlights the
 * active choice and spins the arrow when the order differs from the one last bound. It then wires
 * the selector buttons to the adapter's listener. The last order is kept in a static field that
 * every holder and adapter instance in the process reads and writes.
 */
package com.teltania.foursquared.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindColor;
import butterknife.ButterKnife;

import com.teltania.foursquared.R;
import com.teltania.foursquared.viewmodel.SortOrder;

class VenueTipsRecyclerAdapter2$SortSelectionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.flSortSelection) FrameLayout flSortSelection;
    @BindView(R.id.tvRecent) TextView tvRecent;
    @BindView(R.id.tvPopular) TextView tvPopular;
    @BindColor(R.color.dark_gray_light) int darkGrey;
    @BindColor(R.color.medium_gray) int mediumGrey;
    @BindView(R.id.ivArrow) ImageView ivArrow;

    // Last bound sort order, shared by all holders so the arrow only rotates when it changes.
    static SortOrder currentSortOrder;

    VenueTipsRecyclerAdapter2$SortSelectionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Runs on every bind of this row, so colours, arrow state and the click listener are all reset
     * from sortOrder and the given listener each time.
     */
    public void bindSelection(SortOrder sortOrder, final TipAdapterListener tipsClickListener) {

        int darkGrey = this.darkGrey,
                mediumGrey = this.mediumGrey;
        // Only POPULAR highlights the Popular label; any other value, null included, takes the
        // else branch and highlights Recent.
        if (sortOrder == SortOrder.POPULAR) {
            tvPopular.setTextColor(darkGrey);
            tvRecent.setTextColor(mediumGrey);
        } else {
            tvPopular.setTextColor(mediumGrey);
            tvRecent.setTextColor(darkGrey);
        }

        // On the first bind currentSortOrder is null, so no rotation happens. If it was RECENT and
        // sortOrder is POPULAR, equals is false and the arrow turns. A null sortOrder after a
        // non-null one also counts as a change.
        if (currentSortOrder != null
                && !currentSortOrder.equals(sortOrder)) {

            // rotateArrow pivots on half the width and height, so the arrow must already be laid
            // out. A zero-size view would pivot at its corner, and the pre-draw listener defers
            // the turn until measuring is done.
            if (ivArrow.getWidth() > 0 && ivArrow.getHeight() > 0) {
                rotateArrow(ivArrow);
            } else {
                ivArrow.getViewTreeObserver().addOnPreDrawListener(new SortArrowPreDrawListener(this));
            }
        }

        // Stored after the comparison above so the next bind compares against this order.
        currentSortOrder = sortOrder;

        // The listener goes on the flSelectorButtons child inside flSortSelection, and a new one
        // replaces the old on each bind.
        ButterKnife.findById(flSortSelection, R.id.flSelectorButtons).setOnClickListener(new SortSelectionClickListener(this, tipsClickListener));
    }

    static void rotateArrow(final ImageView ivArrow) {
        // Turns 0 to 180 degrees about the centre. For a 24 by 24 arrow the pivot is (12, 12). The
        // 400 ms duration sets the length of the spin.
        Animation a = new RotateAnimation(0, 180, ivArrow.getWidth()/2f, ivArrow.getHeight()/2f);
        a.setDuration(400);
        ivArrow.startAnimation(a);
    }
}
