package com.teltania.foursquared.fragments;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.util.TipUpdateEvent;
import com.teltania.foursquared.widget.TipLikeListener;

import de.greenrobot.event.EventBus;

/**
 * A highlighted tip's like: the user's like is flipped and sent, and the changed tip posted.
 */
class HereTipLikeListener implements TipLikeListener {
    private final HereFragment fragment;

    HereTipLikeListener(HereFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTipLike(Tip tip) {
        tip.setLike(!tip.getLike());
        ApiClient.getInstance().submit(FoursquareApi.like(tip), null);
        EventBus.getDefault().post(new TipUpdateEvent(tip));
    }
}
