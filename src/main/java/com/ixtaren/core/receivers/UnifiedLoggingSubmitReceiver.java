/*
 * Forwards each broadcast to UnifiedLoggingSubmitService. It builds an intent for that service,
 * copies in all extras of the received intent, and hands the context and that intent to the
 * inherited a method.
 */
package com.ixtaren.core.receivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.a.D;

import com.ixtaren.core.services.UnifiedLoggingSubmitService;
import com.ixtaren.core.Logger;

/**
 * A receiver that kicks off the UnifiedLoggingSubmitService.
 */
public class UnifiedLoggingSubmitReceiver extends D {

    private static final String TAG = UnifiedLoggingSubmitReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e(TAG, TAG + " fired!");
        Intent serviceIntent = new Intent(context, UnifiedLoggingSubmitService.class);
        serviceIntent.putExtras(intent);
        a(context, serviceIntent);
    }
}
