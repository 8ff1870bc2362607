package com.teltania.foursquared.util;

import com.ixtaren.lib.types.Tip;

/**
 * A tip row was tapped.
 */
public interface TipClickListener {
    void onTipClicked(Tip tip);
}
