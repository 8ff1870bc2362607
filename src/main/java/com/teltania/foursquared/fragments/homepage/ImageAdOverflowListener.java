/*
 * Dismisses an image ad through ImageAdCallback when the overflow icon on its row is tapped.
 */
package com.teltania.foursquared.fragments.homepage;

import android.content.Context;
import android.view.View;

import com.ixtaren.lib.types.TopPickItem;

/**
 * An image ad row's overflow icon: dismisses the ad.
 */
final class ImageAdOverflowListener implements View.OnClickListener {

    private final TopPickItemAdapter$TopPickImageAdHolder holder;
    private final Context context;
    private final ImageAdCallback callback;
    private final TopPickItem topPickItem;

    ImageAdOverflowListener(TopPickItemAdapter$TopPickImageAdHolder holder, Context context, ImageAdCallback callback,
            TopPickItem topPickItem) {
        this.holder = holder;
        this.context = context;
        this.callback = callback;
        this.topPickItem = topPickItem;
    }

    @Override
    public void onClick(View v) {
        // The position is read from the holder at tap time, so it matches the row's current place
        // even if rows above it were removed after binding.
        callback.dismissImageAd(holder.getAdapterPosition(), topPickItem);
    }
}
