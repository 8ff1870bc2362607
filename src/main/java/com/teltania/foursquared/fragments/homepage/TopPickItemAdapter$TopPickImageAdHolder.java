/*
 * Holds an image-ad row: bind hands the top pick and the callback to the ad view, then attaches an
 * ImageAdOverflowListener that carries this holder, the context, the same callback and the same
 * item.
 */
package com.teltania.foursquared.fragments.homepage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.ixtaren.lib.types.TopPickItem;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.TopPickImageAdView;

public final class TopPickItemAdapter$TopPickImageAdHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.top_picks_image_ad_container)
    TopPickImageAdView imageAdView;

    @BindView(R.id.overflow_icon)
    View ivOverflow;

    public TopPickItemAdapter$TopPickImageAdHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Both the ad view and the overflow listener get the same callback, and the adapter builds a
     * fresh callback on every bind.
     */
    public void bind(Context c, TopPickItem topPickItem, ImageAdCallback callback) {
        imageAdView.bind(topPickItem, callback);
        ivOverflow.setOnClickListener(new ImageAdOverflowListener(this, c, callback, topPickItem));
    }
}
