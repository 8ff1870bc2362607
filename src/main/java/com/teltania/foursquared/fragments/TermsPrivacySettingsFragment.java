/*
 * Shows the terms-and-privacy preference screen and turns a click on one of four known preference
 * keys into a web-view screen for the matching legal page. Each branch builds a shell-activity
 * intent for WebViewFragment, sets the page URL and a localized title as extras, and starts it.
 * The first three branches put the app language into the URL query. The additional-terms branch
 * uses a fixed URL and passes the header choice as a separate extra instead.
 */
package com.teltania.foursquared.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.core.fragments.WebViewFragment;
import com.ixtaren.network.AppConfig;
import com.teltania.foursquared.R;

public class TermsPrivacySettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the preference entries from XML; their keys are what onPreferenceTreeClick
        // compares against.
        addPreferencesFromResource(R.xml.preferences_terms_privacy);
        getActivity().setTitle(R.string.preferences_terms_privacy_title);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

        // Each comparison calls equals on the literal, so a preference with no key (null) falls
        // through every branch instead of throwing.
        final String key = preference.getKey();
        if ("web_settings_tos".equals(key)) {
            Intent intent = FragmentShellActivity.createIntent(getActivity(), WebViewFragment.class);
            AppConfig.getInstance();
            // With language "de", for example, the URL ends "?lang=de&header=false", so the header
            // setting travels inside the query string.
            intent.putExtra(WebViewFragment.EXTRA_URL, "http://app.example/legal/terms?lang=" + AppConfig.getLanguage() + "&header=false");
            intent.putExtra(WebViewFragment.EXTRA_TITLE, getString(R.string.preferences_about_tos));
            startActivity(intent);
        } else if ("web_settings_privacy_policy".equals(key)) {
            Intent intent = FragmentShellActivity.createIntent(getActivity(), WebViewFragment.class);
            AppConfig.getInstance();
            intent.putExtra(WebViewFragment.EXTRA_URL, "http://app.example/legal/privacy?lang=" + AppConfig.getLanguage() + "&header=false");
            intent.putExtra(WebViewFragment.EXTRA_TITLE, getString(R.string.preferences_about_privacy_policy));
            startActivity(intent);
        } else if ("web_settings_cookie_policy".equals(key)) {
            Intent intent = FragmentShellActivity.createIntent(getActivity(), WebViewFragment.class);
            AppConfig.getInstance();
            intent.putExtra(WebViewFragment.EXTRA_URL, "http://app.example/legal/cookiepolicy?lang=" + AppConfig.getLanguage() + "&header=false");
            intent.putExtra(WebViewFragment.EXTRA_TITLE, getString(R.string.preferences_cookie_policy));
            startActivity(intent);
        } else if ("web_settings_additional_terms".equals(key)) {
            Intent intent = FragmentShellActivity.createIntent(getActivity(), WebViewFragment.class);
            intent.putExtra(WebViewFragment.EXTRA_URL, "http://app.example/legal/android/additionalterms");
            intent.putExtra(WebViewFragment.EXTRA_TITLE, getString(R.string.preferences_about_additional_terms));
            intent.putExtra(WebViewFragment.EXTRA_WANT_HEADER, false);
            startActivity(intent);
        }

        // Returns true for every click, including keys that match no branch, so each click is
        // reported as handled.
        return true;
    }
}
