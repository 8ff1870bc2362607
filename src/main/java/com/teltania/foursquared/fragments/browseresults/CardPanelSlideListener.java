/*
 * When the card's sliding panel reaches EXPANDED, opens the card item's venue through the fragment
 * and collapses the panel again.
 */
package com.teltania.foursquared.fragments.browseresults;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

/**
 * A card dragged fully open opens its venue; the card then falls back to its resting state.
 */
class CardPanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {
    private final BrowseResultsMapCardFragment fragment;

    CardPanelSlideListener(BrowseResultsMapCardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Slide progress is ignored; only the final state counts.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
        if (newState == PanelState.EXPANDED && fragment.item != null) {
            BrowseResultsMapCardFragment.callOpenVenue(fragment, fragment.item.getVenue(), fragment.ulViewConstant);
            // Collapsing at once lets the card be dragged open again later; with no item the panel
            // is left expanded.
            fragment.slidingPanel.setPanelState(PanelState.COLLAPSED);
        }
    }
}
