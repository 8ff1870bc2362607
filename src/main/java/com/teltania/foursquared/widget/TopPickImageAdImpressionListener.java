package com.teltania.foursquared.widget;

import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.TopPickItem;

/**
 * TopPickImageAdView's impression handler: once the ad has been seen, it tells the view's listener which item's
 * image ad it was.
 */
class TopPickImageAdImpressionListener implements ImpressionFrameLayout.OnImpressionListener {

    private final TopPickImageAdView view;
    private final TopPickItem topPickItem;

    TopPickImageAdImpressionListener(TopPickImageAdView view, TopPickItem topPickItem) {
        this.view = view;
        this.topPickItem = topPickItem;
    }

    @Override
    public void onImpression() {
        if (view.adListener != null) {
            view.adListener.onImageAdImpression(topPickItem);
        }
    }
}
