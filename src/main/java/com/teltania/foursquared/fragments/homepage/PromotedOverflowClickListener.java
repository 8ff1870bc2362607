/*
 * Keeps one promoted row's holder, callback and item so that a tap on the row's overflow icon
 * passes the row's position and its item to the callback's dismissPromotion.
 */
package com.teltania.foursquared.fragments.homepage;

import android.view.View;

import com.ixtaren.lib.types.TopPickItem;

/**
 * A promoted venue row's overflow icon: dismisses the promotion.
 */
final class PromotedOverflowClickListener implements View.OnClickListener {

    private final TopPickItemAdapter$TopPickPromotedPlaceHolder holder;
    private final PromotedPlaceCallback callback;
    private final TopPickItem topPickItem;

    PromotedOverflowClickListener(TopPickItemAdapter$TopPickPromotedPlaceHolder holder, PromotedPlaceCallback callback,
            TopPickItem topPickItem) {
        this.holder = holder;
        this.callback = callback;
        this.topPickItem = topPickItem;
    }

    @Override
    public void onClick(View v) {
        // The position is read when the tap happens, not when the listener is made, so a row moved
        // by earlier removals still names its current slot.
        callback.dismissPromotion(holder.getAdapterPosition(), topPickItem);
    }
}
