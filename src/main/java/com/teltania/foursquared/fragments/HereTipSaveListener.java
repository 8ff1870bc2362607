package com.teltania.foursquared.fragments;

import com.ixtaren.lib.types.Tip;
import com.teltania.foursquared.util.TipHelper;
import com.teltania.foursquared.widget.TipSaveListener;

/**
 * A highlighted tip's save: the user's save is flipped and sent.
 */
class HereTipSaveListener implements TipSaveListener {
    private final HereFragment fragment;

    HereTipSaveListener(HereFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTipSave(Tip tip) {
        TipHelper.toggleSaved(tip, fragment, null, null);
    }
}
