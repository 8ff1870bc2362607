/*
 * Forwards every broadcast it receives to the App singleton's onLogin hook, so post-login work
 * runs on delivery.
 */
package com.teltania.foursquared.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtaren.core.Logger;
import com.teltania.foursquared.App;

/**
 * LoginReceiver runs the app's post-login work when its broadcast is received.
 */
public class LoginReceiver extends BroadcastReceiver {

    private static final String tag = LoginReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(tag, "In batman login receiver");
        // The intent's action and extras are ignored, so delivery alone triggers the hook.
        App.getInstance().onLogin();
    }
}
