package com.teltania.foursquared.managers;

import android.content.Context;
import android.content.Intent;

import com.teltania.foursquared.services.UserAndSettingsFetchService;

/**
 * Keeps the user's settings from the server up to date.
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager get() {
        return INSTANCE;
    }

    /**
     * Fetches the user and settings again in the background.
     */
    public void update(Context context) {
        context.startService(new Intent(context, UserAndSettingsFetchService.class));
    }
}
