package com.teltania.foursquared.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

/**
 * Receives the install attribution. The campaign that brought the install is stored once, on the
 * first launch; a campaign deep link opened later is stored separately. Both go under the keys
 * that FoursquarePreferencesManager reads ("install_campaign", "install_campaign_deeplink_opened").
 */
public class ConversionDataHandler implements AppsFlyerConversionListener {

    private static final String TAG = ConversionDataHandler.class.getSimpleName();

    private final Context context;

    public ConversionDataHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        if (conversionData == null) {
            return;
        }
        // Only the first launch carries the attribution of the install itself.
        if (Boolean.TRUE.equals(conversionData.get("is_first_launch"))) {
            Object campaign = conversionData.get("campaign");
            String value = campaign != null ? String.valueOf(campaign) : String.valueOf(conversionData.get("af_status"));
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("install_campaign", value).apply();
        }
    }

    @Override
    public void onConversionDataFail(String errorMessage) {
        Log.e(TAG, "Conversion data failed: " + errorMessage);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        if (attributionData == null) {
            return;
        }
        String campaign = attributionData.get("campaign");
        if (campaign != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("install_campaign_deeplink_opened", campaign).apply();
        }
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        Log.e(TAG, "Attribution failed: " + errorMessage);
    }
}
