/*
 * Shows the screen inflated from R.xml.preferences and forwards taps on the "login" and "logout"
 * entries to the SettingsListener set by the host. refreshPreferences rebuilds the screen to match
 * LoginSession. When signed in it drops "login" and shows the user's display name on "userinfo";
 * when signed out it drops "logout" and "userinfo".
 */
package com.teltania.foursquared.wearable.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.ixtaren.util.UserUtils;
import com.teltania.foursquared.wearable.R;
import com.teltania.foursquared.wearable.util.LoginSession;

public class SettingsFragment extends PreferenceFragment {

    private SettingsListener listener;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    public void setListener(SettingsListener listener) {
        this.listener = listener;
    }

    public void refreshPreferences() {
        // Clearing the screen first keeps repeated refreshes from adding duplicate entries and
        // restores entries removed on an earlier refresh.
        getPreferenceScreen().removeAll();

        addPreferencesFromResource(R.xml.preferences);

        if (LoginSession.get().isLoggedIn()) {
            // Remove login
            getPreferenceScreen().removePreference(findPreference("login"));
            findPreference("userinfo").setSummary(UserUtils.getDisplayName(LoginSession.get().getUser()));
        } else {
            // Remove logout and userinfo
            getPreferenceScreen().removePreference(findPreference("logout"));
            getPreferenceScreen().removePreference(findPreference("userinfo"));
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // The listener is called without a null check, so it must be set before the login or
        // logout entry can be tapped. The super call always runs, so default handling continues
        // after the callback.
        if (preference.getKey().equals("logout")) {
            listener.onLogout();
        } else if (preference.getKey().equals("login")) {
            listener.onLogin();
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Settings listener for when the user makes a selection
     */
    public interface SettingsListener {
        void onLogout();

        void onLogin();
    }
}
