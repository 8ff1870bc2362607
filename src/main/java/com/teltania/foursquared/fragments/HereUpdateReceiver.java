package com.teltania.foursquared.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * MainActivity.ACTION_REFRESH while the here screen shows: a newer update can be had, so the
 * refresh banner is offered.
 */
class HereUpdateReceiver extends BroadcastReceiver {
    private final HereFragment fragment;

    HereUpdateReceiver(HereFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.getView() != null) {
            fragment.addRefreshBanner();
        }
    }
}
