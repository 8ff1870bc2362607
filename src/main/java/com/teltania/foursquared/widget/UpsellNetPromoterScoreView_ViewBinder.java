package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * No lookups happen here; each bind call builds a fresh unbinder for the rating view from the
 * given target, finder and source.
 */
public final class UpsellNetPromoterScoreView_ViewBinder implements ViewBinder<com.teltania.foursquared.widget.UpsellNetPromoterScoreView> {

    public UpsellNetPromoterScoreView_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, com.teltania.foursquared.widget.UpsellNetPromoterScoreView target, Object source) {
        return new com.teltania.foursquared.widget.UpsellNetPromoterScoreViewUnbinder<>(target, finder, source);
    }
}
