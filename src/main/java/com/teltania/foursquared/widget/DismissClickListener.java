package com.teltania.foursquared.widget;

import android.view.View;

import com.ixtaren.lib.types.TopPicksUpsell;

/**
 * TopPicksGenericUpsellView's dismiss button handler: it tells the view's listener, when there is one,
 * which upsell the tap was on.
 */
class DismissClickListener implements View.OnClickListener {

    private final TopPicksGenericUpsellView view;
    private final TopPicksUpsell upsell;

    DismissClickListener(TopPicksGenericUpsellView view, TopPicksUpsell upsell) {
        this.view = view;
        this.upsell = upsell;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onDismiss(upsell);
        }
    }
}
