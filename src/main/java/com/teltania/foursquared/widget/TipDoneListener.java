package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.Tip;

/**
 * The tip was marked done (the user has been there).
 */
public interface TipDoneListener {
    void onTipDone(Tip tip);
}
