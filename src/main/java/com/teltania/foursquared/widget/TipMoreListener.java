package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.Tip;

/**
 * The tip's more-actions menu was asked for.
 */
public interface TipMoreListener {
    void onTipMore(Tip tip);
}
