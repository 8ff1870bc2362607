package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.TopPickItem;

/**
 * Told by TopPickImageAdView when its image ad is tapped or has been seen.
 */
public interface TopPickListener {

    void onImageAdClicked(TopPickItem topPickItem);

    void onImageAdImpression(TopPickItem topPickItem);
}
