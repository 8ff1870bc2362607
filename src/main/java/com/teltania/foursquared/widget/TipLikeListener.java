package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.Tip;

/**
 * The tip's like button was tapped.
 */
public interface TipLikeListener {
    void onTipLike(Tip tip);
}
