package com.ixtaren.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Intents to the system's settings page of this app, where a permission the user refused for good
 * can still be granted.
 */
public final class AppSettingsIntents {

    public static final AppSettingsIntents INSTANCE = new AppSettingsIntents();

    private AppSettingsIntents() {
    }

    public Intent createIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }
}
