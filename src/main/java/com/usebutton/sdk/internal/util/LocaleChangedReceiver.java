/*
 * On a broadcast, asks the SDK configuration to refresh, but only when its singleton exists and
 * reports being initialized. Otherwise the broadcast is ignored.
 */
package com.usebutton.sdk.internal.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.usebutton.sdk.internal.SdkConfig;

public class LocaleChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.debug("LocaleChangedReceiver", "Locale changed, let's trigger config update.");

        SdkConfig sdkConfig = SdkConfig.getInstance();
        if (sdkConfig != null && sdkConfig.isInitialized()) {
            sdkConfig.refreshConfig();
        }
    }
}
