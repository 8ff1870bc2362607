/*
 * Shows the about screen from an XML preference resource and opens a web page when one of three
 * entries is tapped. Each page address gets the current app language and header=false as query
 * parameters before being handed to UrlIntents.create. Every click is reported as handled,
 * including keys it does not recognise.
 */
package com.teltania.foursquared;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.ixtaren.network.AppConfig;
import com.teltania.foursquared.app.AnalyticsPreferenceActivity;
import com.teltania.foursquared.util.UrlIntents;

public class PreferenceAboutActivity extends AnalyticsPreferenceActivity {

    /**
     * Base page addresses. The query string is appended in onPreferenceTreeClick.
     */
    private static final String URL_TOS = "http://ixtaren.com/legal/terms";
    private static final String URL_PRIVACY = "http://ixtaren.com/legal/privacy";
    private static final String URL_OPENSOURCE = "http://ixtaren.com/legal/android/additionalterms";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_about);
    }
    
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // The keys below must match the keys used in preferences_about. Any other key does
        // nothing.
        String key = preference.getKey();

        if ("web_settings_tos".equals(key)) {

            Intent intent = UrlIntents.create(this, null, URL_TOS + "?lang="
                            + AppConfig.getLanguage() + "&header=false", true);
            startActivity(intent);
        } else if ("web_settings_privacy_policy".equals(key)) {
            Intent intent = UrlIntents.create(this, null, URL_PRIVACY + "?lang="
                    + AppConfig.getLanguage() + "&header=false", true);
            startActivity(intent);
        } else if ("web_settings_additional_terms".equals(key)) {
            Intent intent = UrlIntents.create(this, null, URL_OPENSOURCE + "?lang="
                    + AppConfig.getLanguage() + "&header=false", true);
            startActivity(intent);
        }
        return true;
    }
}
