/*
 * Passes each tap on the footer's see-more button to the TopPicksListener it was given, which
 * decides what see-more does.
 */
package com.teltania.foursquared.fragments.homepage;

import android.view.View;

/**
 * The footer's see-more button: hands the tap to the screen.
 */
final class SeeMoreClickListener implements View.OnClickListener {

    private final TopPickItemAdapter$TopPickFooterViewHolder holder;
    private final TopPicksListener listener;

    SeeMoreClickListener(TopPickItemAdapter$TopPickFooterViewHolder holder, TopPicksListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onSeeMoreClicked();
    }
}
