/*
 * Reruns the application's start-up routine on the App singleton whenever this receiver gets a
 * broadcast, without looking at the intent.
 */
package com.teltania.foursquared.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtaren.core.Logger;
import com.teltania.foursquared.App;

public class AppUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("AppUpdateReceiver", "Hey batman was updated");
		App.getInstance().onAppStart();
	}
}
