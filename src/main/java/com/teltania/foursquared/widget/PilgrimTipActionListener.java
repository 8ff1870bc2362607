package com.teltania.foursquared.widget;

import android.content.Intent;

import com.ixtaren.lib.types.Tip;
import com.teltania.foursquared.fragments.TipDetailFragment;

/**
 * Tip actions of the landing view's tip: tapping the tip opens its detail screen.
 */
final class PilgrimTipActionListener extends VenueTipView.ActionListener {
    private final VenuePilgrimLandingView view;

    PilgrimTipActionListener(VenuePilgrimLandingView view) {
        this.view = view;
    }

    @Override
    public void onTipClicked(Tip item) {
        Intent intent = TipDetailFragment.createIntentForTip(view.getContext(), item);
        view.getContext().startActivity(intent);
    }
}
