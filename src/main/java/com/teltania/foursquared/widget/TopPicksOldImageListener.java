package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.TopPickItem;

/**
 * Told by TopPicksOldImageAdView when its image ad is tapped or has been seen.
 */
public interface TopPicksOldImageListener {

    void onImageAdClicked(TopPickItem topPickItem);

    void onImageAdImpression(TopPickItem topPickItem);
}
