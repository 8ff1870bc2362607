/*
 * Opens the card's venue once its sliding panel reaches fully expanded, then sets the panel back
 * to collapsed.
 */
package com.teltania.foursquared.fragments;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

/**
 * A browse map card dragged fully open opens its venue; the card then falls back to rest.
 */
class CardPanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {

    private final BrowseItemCardFragment fragment;

    CardPanelSlideListener(BrowseItemCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
        // Without a browse item there is no venue to open, and the panel is left expanded.
        if (newState == PanelState.EXPANDED && fragment.browseItem != null) {
            fragment.openVenue(fragment.browseItem.getVenue(), null);
            // Collapsing fires another state change, but since that state is not EXPANDED the
            // venue is not opened again.
            fragment.slidingPanel.setPanelState(PanelState.COLLAPSED);
        }
    }
}
