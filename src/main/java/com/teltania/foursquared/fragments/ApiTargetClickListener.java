package com.teltania.foursquared.fragments;

import android.content.DialogInterface;
import android.preference.Preference;

import com.ixtaren.network.ApiConfig;

/**
 * The "Swap API Target" dialog's rows: the tapped target ("api host, web host, oauth host", a row
 * of DebugSettingsFragment.apiTargets) becomes the app's API base, web base and OAuth token end
 * point, which every later call reads; the API address row then shows the new API base.
 */
class ApiTargetClickListener implements DialogInterface.OnClickListener {
    private final DebugSettingsFragment fragment;

    ApiTargetClickListener(DebugSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] hosts = fragment.apiTargets.get(which).split(", ");
        ApiConfig.get().setEndpoints(fragment.getActivity(), "https://" + hosts[0] + "/v2",
                "https://" + hosts[2] + "/oauth2/access_token", "https://" + hosts[1]);
        dialog.dismiss();

        Preference apiAddress = fragment.findPreference("api_address");
        if (apiAddress != null) {
            apiAddress.setSummary(ApiConfig.get().getApiUrl());
        }
    }
}
