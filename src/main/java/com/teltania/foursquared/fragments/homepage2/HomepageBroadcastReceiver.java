package com.teltania.foursquared.fragments.homepage2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The main screen's broadcast (its location or account changed): the suggestions are loaded again.
 */
class HomepageBroadcastReceiver extends BroadcastReceiver {
    private final HomepageFragment2 fragment;

    HomepageBroadcastReceiver(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.presenter.refresh(true);
    }
}
