/*
 * Clears stored user data when a package whose name begins with com.ixtaren.robin is removed,
 * unless ConnectivityUtils.isSwarmInstalled reports true.
 */
package com.teltania.foursquared.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixtaren.data.db.UserDbHelper;
import com.ixtaren.core.ConnectivityUtils;
import com.ixtaren.core.Logger;

public class UninstallReceiver extends BroadcastReceiver {

	private static final String tag = UninstallReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			Logger.info(tag, "Uninstalling " + intent.getDataString());
			String data = intent.getDataString();
			// The data string has the form package: followed by the package name. The prefix test
			// also matches any longer package name that starts with the same text, and an empty or
			// missing string is skipped.
			if (!TextUtils.isEmpty(data) && data.startsWith("package:com.ixtaren.robin")) {
				Logger.info(tag, "Uninstalled robin");

				// User data is only cleared when swarm is not installed.
				if (ConnectivityUtils.isSwarmInstalled(context)) {
					Logger.info(tag, "Deleting robin user but swarm is still installed...");
				} else {
					UserDbHelper.clearUserData(context);
				}
			}
		}
	}
}
