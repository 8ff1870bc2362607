package com.teltania.foursquared.fragments;

import com.ixtaren.lib.types.Tip;
import com.teltania.foursquared.util.TipUpdateEvent;
import com.teltania.foursquared.util.TipUtils;
import com.teltania.foursquared.widget.TipDoneListener;

import de.greenrobot.event.EventBus;

/**
 * A highlighted tip marked done: its status becomes done and the changed tip is posted.
 */
class HereTipDoneListener implements TipDoneListener {
    private final HereFragment fragment;

    HereTipDoneListener(HereFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTipDone(Tip tip) {
        tip.setStatus(TipUtils.TIP_STATUS_DONE);
        EventBus.getDefault().post(new TipUpdateEvent(tip));
    }
}
