package com.teltania.foursquared.widget;

import android.view.View;

import com.ixtaren.lib.types.TopPickItem;

/**
 * TopPicksOldImageAdView's click handler: it tells the view's listener which item's image ad was tapped.
 */
class ImageAdClickListener implements View.OnClickListener {

    private final TopPicksOldImageAdView view;
    private final TopPickItem topPickItem;

    ImageAdClickListener(TopPicksOldImageAdView view, TopPickItem topPickItem) {
        this.view = view;
        this.topPickItem = topPickItem;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onImageAdClicked(topPickItem);
        }
    }
}
