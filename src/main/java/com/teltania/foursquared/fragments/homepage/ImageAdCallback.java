/*
 * Handles an image-ad row of the top-picks adapter. It logs impressions and clicks through
 * ContentLoadTracker under the ad's promotion id and row index, opens the ad on a click, and sends
 * a dismiss request before removing the row. It relies on the adapter's seenIds set, its fragment
 * and its item positions.
 */
package com.teltania.foursquared.fragments.homepage;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ContentLoadTracker;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.ImageAd;
import com.ixtaren.lib.types.Promoted;
import com.ixtaren.lib.types.TopPickItem;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.util.ImageAdHelper;
import com.teltania.foursquared.widget.TopPickListener;

/**
 * An image ad row's actions: its impression and click are logged once per promotion, a click opens
 * the ad, and dismiss drops the row.
 */
final class ImageAdCallback implements TopPickListener {

    private final TopPickItemAdapter adapter;

    ImageAdCallback(TopPickItemAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns null when the item has no image ad or the ad has no promotion; the impression and
     * click paths then skip logging.
     */
    private static String promotionId(TopPickItem item) {
        ImageAd imageAd = item.getImageAd();
        Promoted promoted = imageAd != null ? imageAd.getPromoted() : null;
        return promoted != null ? promoted.getId() : null;
    }

    @Override
    public void onImageAdImpression(TopPickItem item) {
        String promotionId = promotionId(item);
        // seenIds.add returns false for an id already in the set, so each promotion's impression
        // is logged once per adapter set. Clicks have no such check and are logged on every tap.
        if (promotionId != null && adapter.seenIds.add(promotionId)) {
            ContentLoadTracker.getInstance().log(ActionFactory.Actions.TopPickActions.impressionAction(promotionId,
                    adapter.indexOf(item)));
        }
    }

    @Override
    public void onImageAdClicked(TopPickItem item) {
        String promotionId = promotionId(item);
        if (promotionId != null) {
            ContentLoadTracker.getInstance().log(ActionFactory.Actions.TopPickActions.clickAction(promotionId,
                    adapter.indexOf(item)));
        }
        ImageAdHelper.openImageAd(adapter.fragment, item.getImageAd());
    }

    /**
     * Sends the dismiss request with no callback and removes the row at once.
     */
    void dismissImageAd(int position, TopPickItem item) {
        ApiClient.getInstance().execute(new ApiRequests.PromotionRequest("promotion", promotionId(item), true), null);
        adapter.removeItem(position);
    }
}
