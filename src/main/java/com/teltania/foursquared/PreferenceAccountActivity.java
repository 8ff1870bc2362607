/*
 * Shows the account screen from an XML preference resource and maps each of four keys to a web
 * settings section name, which it passes to PreferenceActivity.startWebSettingsIntent.
 */
package com.teltania.foursquared;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.teltania.foursquared.app.AnalyticsPreferenceActivity;

public class PreferenceAccountActivity extends AnalyticsPreferenceActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_account);
    }

    /**
     * Returns true for every click, so unrecognised keys are consumed without any action.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        String key = preference.getKey();
        if ("web_settings_profile".equals(key)) {
            PreferenceActivity.startWebSettingsIntent(this, "profile", true);
        } else if ("web_settings_privacy".equals(key)) {
            PreferenceActivity.startWebSettingsIntent(this, "privacy", true);
        } else if ("web_settings_change_password".equals(key)) {
            PreferenceActivity.startWebSettingsIntent(this, "change_password", true);
        } else if ("web_settings_connections".equals(key)) {
            PreferenceActivity.startWebSettingsIntent(this, "connections", true);
        }
        return true;
    }
}
