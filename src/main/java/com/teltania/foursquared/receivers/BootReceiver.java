package com.teltania.foursquared.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltania.foursquared.App;

/**
 * BootReceiver runs the app's start-up work when its broadcast is received.
 */
public class BootReceiver extends BroadcastReceiver {

    public static final String tag = BootReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is never checked, so any broadcast routed here triggers the full
        // start-up work.
        App.getInstance().onAppStart();
    }
}
