package com.teltania.foursquared.widget;

import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.TopPickItem;

/**
 * TopPicksOldImageAdView's impression handler: once the ad has been seen, it tells the view's listener which item's
 * image ad it was.
 */
class ImageAdImpressionListener implements ImpressionFrameLayout.OnImpressionListener {

    private final TopPicksOldImageAdView view;
    private final TopPickItem topPickItem;

    ImageAdImpressionListener(TopPicksOldImageAdView view, TopPickItem topPickItem) {
        this.view = view;
        this.topPickItem = topPickItem;
    }

    @Override
    public void onImpression() {
        if (view.listener != null) {
            view.listener.onImageAdImpression(topPickItem);
        }
    }
}
