package com.teltania.foursquared.fragments;

import com.ixtaren.lib.types.Tip;
import com.teltania.foursquared.util.TipActions;
import com.teltania.foursquared.util.TipClickListener;

/**
 * A highlighted tip was tapped: it opens on its venue's page.
 */
class HereTipClickListener implements TipClickListener {
    private final HereFragment fragment;

    HereTipClickListener(HereFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTipClicked(Tip tip) {
        TipActions.openTip(fragment.getActivity(), tip, "batman-here");
    }
}
