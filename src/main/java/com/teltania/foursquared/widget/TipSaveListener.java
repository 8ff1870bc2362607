package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.Tip;

/**
 * The tip's save button was tapped.
 */
public interface TipSaveListener {
    void onTipSave(Tip tip);
}
