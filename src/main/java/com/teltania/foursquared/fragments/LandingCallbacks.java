package com.teltania.foursquared.fragments;

import android.content.Intent;

import com.teltania.foursquared.PreferencePullNotificationsActivity;
import com.teltania.foursquared.widget.NotificationLandingCallbacks;

/**
 * NotificationLandingFragment's answers to its view: a close button dismisses the dialog; the
 * settings row dismisses it and opens the notification (ping) settings.
 */
class LandingCallbacks implements NotificationLandingCallbacks {
    private final NotificationLandingFragment fragment;

    LandingCallbacks(NotificationLandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCloseClicked() {
        fragment.dismiss();
    }

    @Override
    public void onSettingsClicked() {
        fragment.dismiss();
        fragment.startActivity(new Intent(fragment.getActivity(), PreferencePullNotificationsActivity.class));
    }
}
