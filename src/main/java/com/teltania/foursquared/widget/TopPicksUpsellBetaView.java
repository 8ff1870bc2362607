/*
 * Shows a beta-testing upsell card whose yes and no buttons are wired through ButterKnife click
 * bindings. Yes opens a fixed testing URL. No reports the stored upsell to the listener as a
 * manual dismissal, but only when a listener is set.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtaren.common.util.VenueIntents;
import com.ixtaren.lib.types.TopPicksUpsell;
import com.teltania.foursquared.R;

public class TopPicksUpsellBetaView extends LinearLayout {


    /**
     * TopPicksUpsellContainerView sets both fields after construction, and they stay null until
     * then. onNoClick checks only the listener.
     */
    TopPicksUpsellContainerView.UpsellListener listener;
    TopPicksUpsell upsell;

    public TopPicksUpsellBetaView(Context context) {
        this(context, null);
    }

    public TopPicksUpsellBetaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopPicksUpsellBetaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.widget_top_pick_item_upsell_beta, this);
        ButterKnife.bind(this);
    }

    public void setListener(TopPicksUpsellContainerView.UpsellListener listener) {
        this.listener = listener;
    }

    public void setUpsell(TopPicksUpsell upsell) {
        this.upsell = upsell;
    }

    @OnClick(R.id.vYes)
    public void onYesClick() {
        VenueIntents.openUrl(getContext(), "https://play.google.com/apps/testing/com.example.placesapp");
    }

    @OnClick(R.id.vNo)
    public void onNoClick() {
       // The true flag marks the dismissal as manual, whereas the generic card's dismiss button
       // passes false.
       if (listener != null) {
           listener.onDismissed(upsell,true);
       }
    }
}
