/*
 * Holds a promoted-place row: bind passes the item, the experiment flag and the callback to the
 * place view, then chooses which overflow icon receives a PromotedOverflowClickListener.
 */
package com.teltania.foursquared.fragments.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.ixtaren.lib.types.TopPickItem;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.TopPickPromotedPlaceView;

public final class TopPickItemAdapter$TopPickPromotedPlaceHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.top_picks_promoted_place_container)
    TopPickPromotedPlaceView promotedPlaceView;

    @BindView(R.id.overflow_icon)
    View ivOverflow;

    @BindView(R.id.experiment_overflow_icon)
    View ivExperimentOverflow;

    public TopPickItemAdapter$TopPickPromotedPlaceHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(TopPickItem topPickItem, boolean promotedExperiment, PromotedPlaceCallback callback) {
        promotedPlaceView.bind(itemView.getContext(), topPickItem, promotedExperiment, callback);
        // Example: with promotedExperiment true only ivExperimentOverflow gets a click listener
        // here, and with false only ivOverflow does. This method does not change the visibility of
        // either icon.
        View overflowButton = promotedExperiment ? ivExperimentOverflow : ivOverflow;
        overflowButton.setOnClickListener(new PromotedOverflowClickListener(this, callback, topPickItem));
    }
}
