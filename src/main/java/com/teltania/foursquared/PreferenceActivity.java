/*
 * Settings screen plus static helpers that build web addresses from AppConfig's web base URL.
 * buildDeviceHtmlUrl returns a device page URL for callers to use. startWebSettingsIntent opens a
 * settings page through UrlIntents. onCreate places a SettingsFragment into the window's content
 * area through the framework fragment manager.
 */
package com.teltania.foursquared;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtaren.common.app.support.BaseActivity;
import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.network.AppConfig;
import com.teltania.foursquared.fragments.SettingsFragment;
import com.teltania.foursquared.util.UrlIntents;

public class PreferenceActivity extends BaseActivity  {

    /**
     * Builds "<web base>/device/<pageLocation>.html". If includeUniqueDevice is set and a device
     * id is stored, it appends "?uniqueDevice=<id>" plus a fixed m parameter. For example,
     * pageLocation "terms" with id "abc" gives ".../device/terms.html?uniqueDevice=abc&m=...".
     * With the flag off or no stored id, there is no query string. The builder's 40 is only a
     * starting capacity, not a length limit.
     */
    public static String buildDeviceHtmlUrl(String pageLocation, boolean includeUniqueDevice) {
        StringBuilder sb = new StringBuilder(40);
        sb.append(AppConfig.getInstance().getWebUrl()).append("/device/").append(pageLocation).append(".html");
        if (includeUniqueDevice && !TextUtils.isEmpty(GlobalPrefs.getDeviceId(App.getContext()))) {
            sb.append("?uniqueDevice=").append(GlobalPrefs.getDeviceId(App.getContext())).append("&m=foursquare");
        }
        return sb.toString();
    }

    /**
     * Opens the account's settings page "<web base>/settings/<page>" (e.g. "profile",
     * "change_password"), inside the app when inApp is set, otherwise in the browser.
     */
    public static void startWebSettingsIntent(Context context, String page, boolean inApp) {
        String url = AppConfig.getInstance().getWebUrl() + "/settings/" + page;
        context.startActivity(UrlIntents.create(context, null, url, inApp));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the framework restores the fragment itself, so a second
        // SettingsFragment is only added when the content area is still empty. Without this check,
        // each rotation would stack another copy.
        if (getFragmentManager().findFragmentById(android.R.id.content) == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}
