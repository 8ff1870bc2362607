package com.teltania.foursquared.fragments;

import com.ixtaren.common.widget.ScreenTag;
import com.ixtaren.lib.types.Tip;
import com.teltania.foursquared.util.TipActions;
import com.teltania.foursquared.widget.TipMoreListener;

/**
 * A highlighted tip's more actions: its options (share, save, add to a list).
 */
class HereTipMoreListener implements TipMoreListener {
    private final HereFragment fragment;

    HereTipMoreListener(HereFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTipMore(Tip tip) {
        TipActions.showTipOptions(fragment.getActivity(), tip, new ScreenTag(fragment.screenTracker.getScreenName()));
    }
}
