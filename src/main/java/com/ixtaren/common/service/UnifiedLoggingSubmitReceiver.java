/*
 * Forwards every extra of the incoming broadcast to UnifiedLoggingSubmitService and holds a wake
 * lock until that service completes the intent.
 */
package com.ixtaren.common.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.ixtaren.core.Logger;

public class UnifiedLoggingSubmitReceiver extends WakefulBroadcastReceiver {
  private static final String TAG = UnifiedLoggingSubmitReceiver.class.getSimpleName();
  
  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.verbose(TAG, TAG+" fired!");
    Intent rescheduleIntent = new Intent(context, UnifiedLoggingSubmitService.class);
	rescheduleIntent.putExtras(intent);
	startWakefulService(context, rescheduleIntent);
  }

}
