package com.ixtaren.common.user;

import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.User;

/**
 * Hands the view models the signed-in user and his settings, as {@link CurrentUserHolder} keeps
 * them; settings set here are kept there and stored, so they survive a restart.
 */
public class CurrentUserProvider {

    public User getUser() {
        return CurrentUserHolder.get().getUser();
    }

    public Settings getSettings() {
        return CurrentUserHolder.get().getSettings();
    }

    public void setSettings(Settings settings) {
        CurrentUserHolder.get().setSettings(settings).save();
    }
}
