package com.teltania.foursquared.widget;

import android.view.View;

import com.ixtaren.lib.types.TopPickItem;

/**
 * TopPickImageAdView's click handler: it tells the view's listener which item's image ad was tapped.
 */
class TopPickImageAdClickListener implements View.OnClickListener {

    private final TopPickImageAdView view;
    private final TopPickItem topPickItem;

    TopPickImageAdClickListener(TopPickImageAdView view, TopPickItem topPickItem) {
        this.view = view;
        this.topPickItem = topPickItem;
    }

    @Override
    public void onClick(View v) {
        if (view.adListener != null) {
            view.adListener.onImageAdClicked(topPickItem);
        }
    }
}
